/*
 * isCleaned is true only when the stored "app_cleaned" text is "true" in any letter case; null or
 * any other text reads as false.
 */
package sdk.platform.extra.update;

import com.settings.ConfigStore;

/** Whether the app runs without its update notice (the real-name check skips it then): a setting. */
public class AppCleanStatus {

    public static boolean isCleaned() {
        return Boolean.parseBoolean(ConfigStore.getValue("app_cleaned"));
    }
}
