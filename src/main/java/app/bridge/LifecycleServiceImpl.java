/*
 * Passes the host's activity lifecycle and startup calls straight to the AgentManager singleton.
 * Each method fetches the singleton and calls its matching hook, with no state of its own.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.alvarex.social.AgentManager;

import app.display.check.api.model.service.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void onActivityResume(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void init(Context context) {
        // The Context argument is not passed on, because AgentManager.init takes no arguments.
        AgentManager.getInstance().init();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void ensureInitialized() {
        // The returned instance is thrown away, so the only effect is whatever getInstance does
        // when it is first called.
        AgentManager.getInstance();
    }
}
