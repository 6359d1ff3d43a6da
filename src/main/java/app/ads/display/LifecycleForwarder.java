/*
 * Stateless adapter, marked @ServiceImpl, that passes each LifecycleCallbacks hook to the matching
 * EventManager singleton method with the same arguments. Calls reach EventManager in whatever
 * order the host delivers them.
 */
package app.ads.display;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.core.common.api.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleForwarder implements LifecycleCallbacks {

    @Override
    public void onActivityResume(Activity activity) {
        EventManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        EventManager.getInstance().activityOnCreate(activity);

    }

    @Override
    public void onInit(Context context) {
        // The context argument is not passed on, because EventManager.init takes none.
        EventManager.getInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        EventManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        EventManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        EventManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        EventManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void preload() {
        // The singleton is fetched only so that it gets created ahead of first use. The returned
        // reference is discarded.
        EventManager.getInstance();
    }
}
