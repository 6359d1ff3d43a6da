/*
 * Builds the targeted slot list once, when the class loads, from the ad_targets setting. loader
 * stays null when that setting is empty.
 */
package app.core.sdk.ad.feature;

import com.settings.ConfigStore;

import app.core.sdk.ad.feature.stats.AssetTextLoader;

/** The targeted ad slots: the slots the app's setting "ad_targets" names (comma-separated); none when unset. */
public class FeatureChecker {
    public static AssetTextLoader loader = AssetTextLoader.fromSetting(ConfigStore.getValue("ad_targets"));
}
