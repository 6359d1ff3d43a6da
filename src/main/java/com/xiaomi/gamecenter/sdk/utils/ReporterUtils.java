/*
 * Sends one click event whose event id is the decimal text of a number, through the shared
 * DataCollectFactory.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/**
 * Reports numbered SDK events (e.g. a payment result code) through the event collector.
 */
public class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int code) {
        // Page name and event name stay unset, so the event carries only curpageEventId. For
        // example, code -12 becomes "-12".
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
                .curpageEventId(String.valueOf(code)).build());
    }
}
