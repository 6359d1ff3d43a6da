/*
 * Runs posted tasks on one shared background HandlerThread. The thread and its Handler are created
 * on the first post, so every posted Runnable runs on that single thread, one at a time, in the
 * order it was posted.
 */
package com.xiaomi.onetrack.task;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.core.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

public class BackgroundExecutor {
    private static Handler handler = null;
    private static String threadName = XorCipher.decrypt(new byte[]{}, 0xAC);
    private static final String tag = StringDecoder.decrypt2(new byte[]{}, 0xF1);

    /**
     * The null check is repeated inside the lock, so racing first callers create only one thread.
     */
    private static void initHandler() {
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

    public static void post(Runnable runnable) {
        // Must come before the post, because handler is null until the first initialization.
        initHandler();
        handler.post(runnable);
    }
}
