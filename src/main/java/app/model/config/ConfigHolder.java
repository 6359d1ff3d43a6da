/*
 * Lazily creates one shared instance using double-checked locking on a volatile field, and casts
 * incoming log entries to ConfigEntry.
 */
package app.model.config;

import app.core.display.check.api.log.base.LogEntry;

public class ConfigHolder {

    public static volatile ConfigHolder instance;

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public void tertiaryKey(LogEntry item) {
        // Non-ConfigEntry items throw ClassCastException; null passes the cast.
        ConfigEntry configEntry = (ConfigEntry) item;
    }
}
