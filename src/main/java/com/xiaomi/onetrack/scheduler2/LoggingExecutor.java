/*
 * Posted Runnables run one at a time, in order, on a single lazily created HandlerThread. Each
 * post, and the one-time thread creation, logs the calling thread's id, which shows where work was
 * submitted from.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import protector.strings.runtime.crypto.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class LoggingExecutor {
    private static final String tag = XorCipher.decrypt(new byte[]{}, 95);
    private static String threadName = XorCipher.decrypt(new byte[]{}, 23);
    private static Handler handler;

    public static void post(Runnable r) {
        Log.d(StringDecoder.decrypt(new byte[]{}, 40), XorCipher.decrypt(new byte[]{}, 2) + Thread.currentThread().getId());
        ensureStarted();
        handler.post(r);
    }

    /**
     * Public, so callers may start the thread before the first post. The nested null check under
     * the class lock keeps creation to one thread even when calls overlap.
     */
    public static void ensureStarted() {
        if (handler == null) {
            synchronized (LoggingExecutor.class) {
                if (handler == null) {
                    Log.d(XorCipher.decrypt(new byte[]{}, 116), XorCipher.decrypt(new byte[]{}, 41) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }
}
