/*
 * Keeps one process-wide start mark on the uptime clock and reports the whole seconds since it.
 */
package app.common.system.android.storage;

import android.os.SystemClock;

/** Time since the app started. */
public class UsageTimer {
    private static final UsageTimer instance = new UsageTimer();

    private long startTime;

    public static UsageTimer sharedInstance() {
        return instance;
    }

    public void init() {
        // Only the first init sets the mark; later calls leave it unchanged.
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public int getElapsedSeconds() {
        // Gives 0 before init; 2,500 ms after init gives 2, because the integer division
        // truncates.
        return startTime == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
