/*
 * Robolectric's application for these tests: a GameApplication that sets a log level before the
 * base start-up runs.
 */
package com.jh.nxrs.mi;

import android.content.Context;
import android.util.Log;

import org.robolectric.shadows.ShadowLog;

/**
 * The app under Robolectric (robolectric.properties): GameApplication with the hidden log tag's level set
 * before the start runs, the way a device's log.tag property is set before the process starts.
 */
public class TestGameApplication extends GameApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // LogPrinterImpl:47-48 cuts the class name at a hidden separator when the hidden log tag is loggable
        ShadowLog.setLoggable("", Log.ASSERT + 1);
        // Called after setLoggable, so the level is already set when GameApplication's start-up
        // begins logging.
        super.attachBaseContext(base);
    }
}
