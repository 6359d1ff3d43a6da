/*
 * Hands a task to MainThread.post2, so callers have one entry point for main-thread work.
 */
package app.core.common.util.system;

import app.common.system.android.storage.MainThread;

public class ThreadUtil {

    /** Runs the task on the main thread. */
    public static void post(Runnable runnable) {
        MainThread.post2(runnable);
    }
}
