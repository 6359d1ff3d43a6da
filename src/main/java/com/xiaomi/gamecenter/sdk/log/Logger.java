package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

import app.log.impl.Logger2;

/**
 * The game-centre SDK's logger: hands each line on to the app's logger.
 */
public class Logger {
    public static final String DEF_TAG = "GameSdk";

    public static void d(String tag, String msg) {
        Logger2.getInstance().println(Log.DEBUG, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        Logger2.getInstance().println(Log.ERROR, tag, msg, null);
    }
}
