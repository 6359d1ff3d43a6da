/*
 * Detaches a view from its parent ViewGroup so it can be added elsewhere; a null view, or one
 * without such a parent, is left alone.
 */
package app.sdk.common.util.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /** Takes the view off its parent. */
    public static void unbind(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
