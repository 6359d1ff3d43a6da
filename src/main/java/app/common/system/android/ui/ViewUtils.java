/*
 * Detaches a view from the parent that holds it, so it can be added somewhere else.
 */
package app.common.system.android.ui;

import android.view.View;
import android.view.ViewGroup;

/** View helpers for the ad loaders. */
public class ViewUtils {

    /** Takes the view out of the view group that holds it, if any. */
    public static void removeFromParent(View view) {
        // A null view, or a parent that is not a ViewGroup, leaves everything unchanged.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
