/*
 * Forwards debug and error lines to LogUtils; e passes no throwable, so only the message is
 * logged.
 */
package com.xiaomi.gamecenter.sdk.log;

import app.common.system.android.storage.LogUtils;

/**
 * The game-centre SDK's logger: hands each line on to the app's logger.
 */
public class Logger {
    /**
     * Default tag used by the SDK classes here.
     */
    public static final String DEF_TAG = "GameSdk";

    public static void d(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.error(tag, msg, null);
    }
}
