/*
 * Holds the Application, tracks the activity in front through lifecycle callbacks, and queues
 * ready listeners until setReady. init is meant to run first, because getInstance builds an
 * instance without an Application when init never ran, and then getApplication returns null.
 * Listeners added after setReady are called at once on the caller's thread. Earlier listeners run
 * on the thread that calls setReady, each given the process id.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/** The app's context, its settings, the activity in front and whether the app has started. */
public class AppContextHolder extends ContextWrapper {

    public interface ReadyListener {
        void onReady(int pid);
    }

    private static AppContextHolder instance;

    /**
     * This is null on an instance built by getInstance before init.
     */
    private Application application;
    /**
     * Set on create and resume, and cleared on destroy only if it is the activity destroyed; a
     * paused or stopped activity stays current.
     */
    private Activity currentActivity;
    /**
     * Written under the listeners lock together with the list, so a listener is either queued or
     * called, never both and never neither.
     */
    private boolean ready;
    private final List<ReadyListener> listeners = new ArrayList<>();
    public String account;

    private AppContextHolder(Application application) {
        super(application);
        this.application = application;
    }

    public static synchronized AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder(null);
        }
        return instance;
    }

    public static AppContextHolder getContext() {
        return getInstance();
    }

    /** Called once by the Application as it is created. */
    public static synchronized AppContextHolder init(Application application) {
        // Each call replaces the instance and registers another set of callbacks, and all of them
        // update whichever instance is current.
        instance = new AppContextHolder(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { instance.currentActivity = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { instance.currentActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) {
                // Cleared only when the front activity itself is destroyed, so destroying an
                // activity behind it leaves the front one in place.
                if (instance.currentActivity == activity) instance.currentActivity = null;
            }
        });
        return instance;
    }

    /** Called by the Application once it has started: tells each waiting listener. */
    public void setReady() {
        List<ReadyListener> waiting;
        synchronized (listeners) {
            ready = true;
            // The list is copied and cleared under the lock, and the copies are then called with
            // the lock released.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ReadyListener listener : waiting) {
            listener.onReady(Process.myPid());
        }
    }

    public void addListener(ReadyListener listener) {
        synchronized (listeners) {
            // This check uses the same lock as setReady, so a listener added during setReady lands
            // either in the copied list or in the direct call below.
            if (!ready) {
                listeners.add(listener);
                return;
            }
        }
        listener.onReady(Process.myPid());
    }

    public boolean isReady() {
        return ready;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public Activity getForegroundActivity() {
        return currentActivity;
    }

    /** The app's settings: its manifest meta-data, or null when it has none. */
    public Bundle getConfig() {
        try {
            // The meta-data is read afresh on each call and is null when the package is not found
            // or declares none.
            return application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This is null unless the account field has been assigned.
     */
    public String getAccount() {
        return account;
    }
}
