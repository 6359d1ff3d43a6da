/*
 * Lazily creates one Handler on the main looper and posts runnables to it, so code on any thread
 * can run work on the main thread.
 */
package app.common.system.android.storage;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private static Handler handler;

    /**
     * Synchronized, so concurrent first calls still create only one handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post2(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
