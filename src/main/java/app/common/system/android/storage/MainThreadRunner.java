/*
 * Runs a task on the main thread, directly when the caller is already on it, otherwise by handing
 * it to MainThread.post2.
 */
package app.common.system.android.storage;

import android.os.Looper;

public class MainThreadRunner {

    public static void runOnMainThread(Runnable runnable) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) runnable.run();
        else MainThread.post2(runnable);
    }
}
