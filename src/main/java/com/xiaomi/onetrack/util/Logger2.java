/*
 * Static log wrapper over android.util.Log. Every public call passes a priority to print, which
 * drops debug and info lines unless DEBUG or debug is set and always writes warnings and errors.
 * Several names share one level: debug and log; info, i and logInfo; warn and w; error, e and
 * logError. The other public flags are read elsewhere in the store and do not affect this filter.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * Log calls of the analytics store. Debug and info lines are written only while {@link #DEBUG}
 * (or {@link #debug}) is on; warnings and errors are always written, with their throwable.
 */
public class Logger2 {
    /**
     * Prefix added by buildTag, so buildTag("Upload") gives "Track-Upload"; print writes tags
     * exactly as given and never adds it.
     */
    private static final String TAG_PREFIX = "Track-";

    /** Writes debug and info lines. */
    public static boolean DEBUG = false;
    /**
     * Setting either this or DEBUG turns on debug and info lines.
     */
    public static boolean debug = false;
    /** Marks built events as debug events and logs the stores' row counts. */
    public static boolean debugEnabled = false;
    /** Uploads without waiting for the intervals (every timeout is 0). */
    public static boolean debugMode = false;

    public static String buildTag(String name) {
        return TAG_PREFIX + name;
    }

    public static String tagFor(String name) {
        return buildTag(name);
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        // Log.DEBUG and Log.INFO are below Log.WARN, so only those two levels are filtered.
        if (priority < Log.WARN && !DEBUG && !debug) {
            return;
        }
        // A null tag or message is logged as "".
        String safeTag = tag == null ? "" : tag;
        String text = msg == null ? "" : msg;
        switch (priority) {
            case Log.DEBUG:
                Log.d(safeTag, text, t);
                break;
            case Log.INFO:
                Log.i(safeTag, text, t);
                break;
            case Log.WARN:
                Log.w(safeTag, text, t);
                break;
            // Log.ERROR, and any priority not matched above, is written as an error.
            default:
                Log.e(safeTag, text, t);
                break;
        }
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }
}
