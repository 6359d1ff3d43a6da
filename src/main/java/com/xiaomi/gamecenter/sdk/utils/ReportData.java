/*
 * Only writes a debug line with the current epoch milliseconds; no event is sent.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * Marks the start of a reporting session; the floating menu's events follow it.
 */
public class ReportData {

    public static void startEvent() {
        Logger.d(Logger.DEF_TAG, "report session started at " + System.currentTimeMillis());
    }
}
