/*
 * Passes each application and activity lifecycle event to every implementation the ServiceRegistry
 * holds for four service interfaces. Each route method looks the implementations up again through
 * services(). It then calls them one interface at a time, always in the order LifecycleCallbacks,
 * LifecycleService, AdEventListener, AnalyticsApi, and leaves out the interfaces that a given
 * event does not reach. routeAttachBaseContext is the only route that calls the warm-up methods
 * preload, ensureInitialized, instance and warmUp. The class keeps no state apart from the one
 * registry.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.welnofen.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.common.api.lifecycle.LifecycleCallbacks;
import app.display.check.api.model.AnalyticsApi;
import app.display.check.api.model.lifecycle.AdEventListener;
import app.display.check.api.model.service.LifecycleService;
import sdk.core.base.common.service.ServiceMapProvider;

/** Hands the app's and the activities' lifecycle to every service that the registry lists. */
public class IntentRouter {
    /**
     * Created once when the class loads; every lookup made by services() goes through this
     * registry.
     */
    private static final ServiceMapProvider registry = new ServiceRegistry();

    /**
     * Collects the implementations registered for type in the SparseArray's ascending key order,
     * so values under keys 5 and 2 come back as key 2's first. Each value is cast on the way in,
     * and a value that is not a type throws ClassCastException. When the map has no entry for
     * type, the list is empty and the route calls nothing for that interface.
     */
    private static <T> List<T> services(Class<T> type) {
        List<T> list = new ArrayList<>();
        SparseArray<Object> implementations = registry.getServices().get(type);
        // The null test sits in the loop condition, so a missing entry ends the loop at once
        // instead of throwing.
        for (int i = 0; implementations != null && i < implementations.size(); i++) {
            list.add(type.cast(implementations.valueAt(i)));
        }
        return list;
    }

    /**
     * Within each interface, a service gets its warm-up call just before it receives the base
     * context. LifecycleService only gets ensureInitialized here and is never handed the context.
     */
    public static void routeAttachBaseContext(Application application, Context base) {
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.preload();
            service.onAttachBaseContext(application, base);
        }
        for (LifecycleService service : services(LifecycleService.class)) {
            service.ensureInitialized();
        }
        for (AdEventListener service : services(AdEventListener.class)) {
            service.instance();
            service.onApplicationAttachBaseContext(application, base);
        }
        for (AnalyticsApi service : services(AnalyticsApi.class)) {
            service.warmUp();
            service.applicationAttachBaseContext2(application, base);
        }
    }

    /**
     * LifecycleService has no part in application creation; the other three interfaces receive the
     * application in the usual order.
     */
    public static void routeApplicationCreate(Application application) {
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.onApplicationCreate(application);
        }
        for (AdEventListener service : services(AdEventListener.class)) {
            service.onApplicationCreate(application);
        }
        for (AnalyticsApi service : services(AnalyticsApi.class)) {
            service.applicationOnCreate2(application);
        }
    }

    /** The launcher activity is created with its intent: the services start with it. */
    public static void routeCreate(Activity activity, Intent intent) {
        // All four interfaces are told about the activity; none of them is passed the intent, and
        // AnalyticsApi's entry point here is init4.
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.onInit(activity);
        }
        for (LifecycleService service : services(LifecycleService.class)) {
            service.init(activity);
        }
        for (AdEventListener service : services(AdEventListener.class)) {
            service.init(activity);
        }
        for (AnalyticsApi service : services(AnalyticsApi.class)) {
            service.init4(activity);
        }
    }

    /**
     * Each service, interface by interface in the fixed order, receives the activity that was
     * created.
     */
    public static void routeActivityCreate(Activity activity) {
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.onActivityCreate(activity);
        }
        for (LifecycleService service : services(LifecycleService.class)) {
            service.onActivityCreate(activity);
        }
        for (AdEventListener service : services(AdEventListener.class)) {
            service.onActivityCreated(activity);
        }
        for (AnalyticsApi service : services(AnalyticsApi.class)) {
            service.onActivityCreate(activity);
        }
    }

    /**
     * Only AdEventListener implementations hear that an activity started.
     */
    public static void routeStart(Activity activity) {
        for (AdEventListener service : services(AdEventListener.class)) {
            service.onActivityStarted(activity);
        }
    }

    /**
     * Resume reaches all four interfaces, in the same order that routePause uses for the matching
     * pause.
     */
    public static void routeResume(Activity activity) {
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.onActivityResume(activity);
        }
        for (LifecycleService service : services(LifecycleService.class)) {
            service.onActivityResume(activity);
        }
        for (AdEventListener service : services(AdEventListener.class)) {
            service.onActivityResumed(activity);
        }
        for (AnalyticsApi service : services(AnalyticsApi.class)) {
            service.onActivityResume(activity);
        }
    }

    public static void routePause(Activity activity) {
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.onActivityPause(activity);
        }
        for (LifecycleService service : services(LifecycleService.class)) {
            service.onActivityPause(activity);
        }
        for (AdEventListener service : services(AdEventListener.class)) {
            service.onActivityPaused(activity);
        }
        for (AnalyticsApi service : services(AnalyticsApi.class)) {
            service.onActivityPause(activity);
        }
    }

    /**
     * Only LifecycleCallbacks implementations hear that an activity is destroyed.
     */
    public static void routeDestroy(Activity activity) {
        for (LifecycleCallbacks service : services(LifecycleCallbacks.class)) {
            service.onActivityDestroy(activity);
        }
    }

    public static void routeActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No registered service interface takes activity results.
    }
}
