/*
 * Forwards the host's application and activity lifecycle callbacks, received through
 * AdEventListener, to the AdController singleton, one controller call per callback, with no logic
 * of its own. Each method fetches the singleton afresh through getInstance, so all of them reach
 * the same shared controller. The controller receives these calls in whatever order the host
 * invokes the callbacks.
 */
package ads.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.ad.sdk.AdController;
import app.display.check.api.model.lifecycle.AdEventListener;

@ServiceImpl
public class AdLifecycleServiceImpl implements AdEventListener {

    @Override
    public void init(Context context) {
        AdController.getInstance().init();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        AdController.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdController.getInstance().applicationOnCreate(application);
    }

    @Override
    public void instance() {
        // Only obtains the singleton, so any setup happens solely through getInstance itself; no
        // controller method is called here.
        AdController.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdController.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdController.getInstance().activityOnStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdController.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdController.getInstance().activityOnPause(activity);
    }

}
