/*
 * All jobs share one worker thread, so they run in submission order and never overlap; a slow job
 * holds up every job queued behind it.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the store's short jobs (requests, checks, file writes) one after another off the caller's thread. */
public class ExecutorUtil {
    /**
     * Created when the class loads; nothing here shuts it down.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ExecutorUtil() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
