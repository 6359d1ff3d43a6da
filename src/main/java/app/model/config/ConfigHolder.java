package app.model.config;

import app.core.display.check.api.log.base.LogEntry;

public class ConfigHolder {

    public static volatile ConfigHolder mode;

    public static ConfigHolder mode() {
        if (mode == null) {
            synchronized (ConfigHolder.class) {
                if (mode == null) {
                    mode = new ConfigHolder();
                }
            }
        }
        return mode;
    }

    public void tertiaryKey(LogEntry item) {
        ConfigEntry configEntry = (ConfigEntry) item;
    }
}
