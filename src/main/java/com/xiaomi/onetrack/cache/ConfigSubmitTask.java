/*
 * Runnable that passes one config type to ConfigLoader.requestConfigFor on whatever thread runs
 * it; the loader decides whether a fetch is needed.
 */
package com.xiaomi.onetrack.cache;

/** Fetches the cloud config of one app or event when it is stale or missing. */
public class ConfigSubmitTask implements Runnable {
    public final String configType;

    public ConfigSubmitTask(String configType) {
        this.configType = configType;
    }

    @Override
    public void run() {
        ConfigLoader.requestConfigFor(configType);
    }
}
