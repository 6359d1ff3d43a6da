/*
 * Runs the retry handler's check, syncing the SDK settings when due and fetching the upload
 * credentials. The handler's running flag makes an overlapping run skip.
 */
package com.xiaomi.onetrack.scheduler2;

import com.xiaomi.onetrack.cache.RemoteConfigManager;
import com.xiaomi.onetrack.crypto.RemoteConfig;

/** One check at a time: syncs the SDK settings when due and makes sure upload credentials exist. */
public class RetryCheckRunnable implements Runnable {
    public final RetryHandler handler;

    public RetryCheckRunnable(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // compareAndSet admits one run at a time; a run that finds the flag already set returns at
        // once instead of waiting.
        if (!RetryHandler.getRunning(handler).compareAndSet(false, true)) {
            return;
        }
        try {
            RemoteConfigManager.syncIfNeeded();
            RemoteConfig.getInstance().getCredentials();
        } finally {
            // Cleared in finally so that an exception in either step does not block every later
            // check.
            RetryHandler.getRunning(handler).set(false);
        }
    }
}
