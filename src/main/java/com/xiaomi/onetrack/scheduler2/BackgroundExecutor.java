/*
 * Runs posted Runnables one at a time, in posting order, on a single lazily started HandlerThread
 * shared by all callers.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;

import protector.strings.runtime.crypto.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class BackgroundExecutor {
    private static final String tag = XorCipher.decrypt(new byte[]{}, 235);
    private static String threadName = StringDecoder.decrypt(new byte[]{}, 40);
    private static Handler handler;

    /**
     * Double-checked locking creates the handler only once, even when several threads post at the
     * same moment. The thread is started before its Looper is taken.
     */
    private static void ensureStarted() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureStarted();
        handler.post(r);
    }
}
