package app.display.check.api.model;

import android.content.Context;

import java.util.HashMap;

import app.cache.common.base.analytics.api.AnalyticsApi;
import sdk.platform.base.core.dialog.approve.ApproveDialog;

/** The objects the app's start hands to the parts that report through them. */
public class Config {
    public static AnalyticsApi analytics;
    public static Reporter reporter;
    public static PageReporter tertiaryKey;
    public static ApproveDialog approveDialog;

    public interface Reporter {
        void report(Context context, String eventName, HashMap<String, String> params);
    }

    public interface PageReporter {
        void report(String eventName, HashMap<String, Object> params);
    }
}
