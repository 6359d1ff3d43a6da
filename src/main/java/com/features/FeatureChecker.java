/*
 * A feature counts as on only when its setting is the text true, in any case; a missing or any
 * other value means off.
 */
package com.features;

import com.settings.ConfigStore;

/** Whether a feature is switched on: the app's setting (manifest meta-data) of that name is true. */
public class FeatureChecker {

    public static boolean isEnabled(String name) {
        return Boolean.parseBoolean(ConfigStore.getValue(name));
    }
}
