/*
 * Reads ad settings from ConfigStore on every call through one lazily created instance. getRegion
 * builds its key from the app id, so id 123 looks up region_123.
 */
package app.core.util.device.config;

import com.settings.ConfigStore;

/** Ad settings: the region of an ad app id ("region_" + id) and the close button setting ("close_view"). */
public class ConfigHolder {
    private static ConfigHolder instance;

    public static synchronized ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public String getRegion(String appId) {
        return ConfigStore.getValue("region_" + appId);
    }

    public String getCloseView() {
        return ConfigStore.getValue("close_view");
    }
}
