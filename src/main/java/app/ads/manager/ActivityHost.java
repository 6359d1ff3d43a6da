/*
 * Wraps an activity so ad code can layer views over its content area, keyed by tag, so each tag
 * shows at most one view.
 */
package app.ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The activity an ad shows on; views are added over its content, one a tag. */
public class ActivityHost {
    public final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Puts the view over the activity's content under the tag, in place of the view the tag had. */
    public void addView(View view, String tag) {
        // A host built on a null activity, or a call with a null view, makes addView do nothing.
        if (activity == null || view == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(tag);
        if (old != null) {
            content.removeView(old);
        }
        // A view still attached to another parent is detached first, since Android throws when a
        // view that already has a parent is added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(tag);
        // Views without layout params fill the whole content area; params already set are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        content.addView(view);
    }
}
