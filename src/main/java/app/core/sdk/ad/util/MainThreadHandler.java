/*
 * Hands a delayed task to MainThread.postDelayed2, passing the delay in milliseconds unchanged.
 */
package app.core.sdk.ad.util;

import app.common.system.android.storage.MainThread;

public class MainThreadHandler {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed2(runnable, delayMillis);
    }
}
