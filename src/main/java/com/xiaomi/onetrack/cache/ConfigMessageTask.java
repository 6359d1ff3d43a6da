/*
 * Runs one fetch of a single event type's cloud config through ConfigLoader. Whether the fetch
 * succeeds or throws, it then marks that type as no longer pending, so a later announcement can
 * queue it again.
 */
package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

/** Refetches the cloud config the server announced as newer, then clears its pending flag. */
public class ConfigMessageTask implements Runnable {
    public final ConfigLoader.ConfigHandler handler;
    public final String eventType;

    public ConfigMessageTask(ConfigLoader.ConfigHandler handler, String eventType) {
        this.handler = handler;
        this.eventType = eventType;
    }

    @Override
    public void run() {
        ArrayList<String> list = new ArrayList<>();
        list.add(eventType);
        try {
            ConfigLoader.fetchConfig(list);
        } finally {
            // This is in finally so that a failed fetch does not leave the type stuck as pending.
            ConfigLoader.getPendingRequests().put(eventType, false);
        }
    }
}
