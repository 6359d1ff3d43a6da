/*
 * Maps four log levels onto Logger2's single println; only error passes a throwable on.
 */
package app.common.system.android.storage;

import android.util.Log;

import app.log.impl.Logger2;

public class LogUtils {

    public static void debug(String tag, String msg) {
        Logger2.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        Logger2.getInstance().println(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        Logger2.getInstance().println(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger2.getInstance().println(Log.ERROR, tag, msg, t);
    }
}
