/*
 * Keeps one process-wide instance bound to the first context it is given. lookupValue maps a name
 * to its override setting and falls back to the name itself.
 */
package app.common.system.android.storage;

import android.content.Context;

/** Renamed asset folders: a manifest meta-data entry named after a folder gives its new name. */
public class ConfigManager {
    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        // null while Application.attachBaseContext runs (AnalyticsHub loads its plug-ins there)
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        // Later calls ignore their context argument, so the context from the first call is the one
        // kept.
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public String lookupValue(String name) {
        String value = DeviceUtils.getMetaDataValue(context, name);
        // When there is no entry, the name is returned unchanged, so "images" with no override
        // stays "images".
        return value == null ? name : value;
    }
}
