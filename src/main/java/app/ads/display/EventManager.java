/*
 * Fans the app's lifecycle and custom events out to the modules that reported themselves enabled
 * and to the EventBridge singleton. applicationOnCreate must run before the activity and event
 * methods, because it installs a UsageTimer in the bridge and builds the enabled list. Until then
 * the list is empty, and only the bridge hears anything. The module list starts with a single
 * AnalyticsBridge.
 */
package app.ads.display;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.AnalyticsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Drives the event modules and the usage timer with the app's lifecycle and key behaviour events. */
public class EventManager {
    private static EventManager instance;

    public final List<ModuleBase> modules = new ArrayList<>(Arrays.asList(new AnalyticsBridge()));
    /**
     * Only applicationOnCreate fills this list, and it clears the list first, so running it again
     * adds no module twice.
     */
    public final List<ModuleBase> enabledModules = new ArrayList<>();
    public Context context;

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
        // The timer goes into the bridge under key 0 before the enabled modules are chosen.
        EventBridge.getInstance().modules.put(0, new UsageTimer());
        enabledModules.clear();
        for (ModuleBase module : modules) {
            if (module.isEnabled(application)) {
                enabledModules.add(module);
            }
        }
    }

    public void init() {
        EventBridge.getInstance().init();
    }

    public void activityOnCreate(Activity activity) {
        for (ModuleBase module : enabledModules) {
            module.onActivityCreate(activity);
        }
        EventBridge.getInstance().dispatchActivityChange(activity);
    }

    public void activityOnResume(Activity activity) {
        for (ModuleBase module : enabledModules) {
            module.onActivityResume(activity);
        }
        EventBridge.getInstance().notifyResume();
    }

    public void activityOnPause(Activity activity) {
        for (ModuleBase module : enabledModules) {
            module.onActivityPause(activity);
        }
        EventBridge.getInstance().notifyPause();
    }

    /**
     * Modules get no destroy call; only the bridge is told.
     */
    public void activityOnDestroy(Activity activity) {
        EventBridge.getInstance().notifyDestroy();
    }

    public void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        for (ModuleBase module : enabledModules) {
            // Modules receive the application context stored at creation, not an activity.
            module.onCustomEvent(context, eventName, params);
        }
        EventBridge.getInstance().event(eventName, params);
    }
}
