/*
 * Runnable that asks RemoteConfigManager to sync the SDK settings; the manager itself decides
 * whether they are due.
 */
package com.xiaomi.onetrack.cache;

/** Syncs the SDK settings when they are due. */
public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        RemoteConfigManager.syncIfNeeded();
    }
}
