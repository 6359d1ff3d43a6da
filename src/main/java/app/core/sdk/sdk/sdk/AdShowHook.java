/*
 * Stores the elapsedRealtime of the latest full-screen show; it counts from boot, including sleep,
 * and is 0 before any show.
 */
package app.core.sdk.sdk.sdk;

import android.os.SystemClock;

/** Runs when a full-screen ad has shown: keeps when the last one did. */
public class AdShowHook {
    public static long lastShownAt;

    public static void onAdShownHook() {
        lastShownAt = SystemClock.elapsedRealtime();
    }
}
