/*
 * appId is read once, when the single instance is created, while getAdKey reads ad_key on every
 * call. A later change to ad_key is therefore seen, but one to ad_app_id is not.
 */
package app.core.util.device.ads;

import com.settings.ConfigStore;

/** The ad account's app id and key, from the settings "ad_app_id" and "ad_key". */
public class AdManagerHolder {
    private static AdManagerHolder instance;

    public String appId = ConfigStore.getValue("ad_app_id");

    public static synchronized AdManagerHolder getInstance() {
        if (instance == null) {
            instance = new AdManagerHolder();
        }
        return instance;
    }

    public String getAdKey() {
        return ConfigStore.getValue("ad_key");
    }
}
