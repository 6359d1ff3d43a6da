/*
 * Writes trace lines through Logger2 at one shared priority, and works out the wall-clock time
 * when the process started. record and recordWithParams both end up in track.
 */
package app.bootstrap;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;

import app.log.impl.Logger2;

/** The app's trace: steps and events written to the log at the level set, and the app's start time. */
public class Tracker {
    private static final String TAG = "Tracker";
    /**
     * Starts at DEBUG; a call to setLevel changes it for every later line, whoever writes it.
     */
    private static int level = Log.DEBUG;

    public static void setLevel(int priority) {
        level = priority;
    }

    public static void track(String step) {
        Logger2.getInstance().println(level, TAG, step, null);
    }

    public static void record(String event) {
        track(event);
    }

    public static void recordWithParams(String event, Map<String, String> params) {
        // The map is appended through its toString, so event "login" with from=menu gives
        // "login{from=menu}".
        track(event + params);
    }

    /** When the app's process started, in milliseconds since the epoch. */
    public static long getStartTime() {
        // Subtracts the process's uptime from the current clock: now 1,000,000 ms, elapsed 50,000
        // and process start at elapsed 20,000 give 970,000.
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
