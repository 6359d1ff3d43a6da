package app.display.check.api.util;

import android.content.Context;

import app.config.remote.DialogUtils;

/** Screen size helpers for views; dp to px is the app's one conversion, DialogUtils.dip2px. */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DialogUtils.dip2px(context, dp);
    }

    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
