/*
 * Shows the splash interstitial at most once per process. shown becomes true only when
 * showInterstitial returns true, so a failed attempt can be tried again on the next call.
 */
package app.display.ads.splash;

import android.text.TextUtils;

import com.settings.ConfigStore;

import app.core.ad.sdk.AdController;

/** The splash ad shown when the game's window gains focus: once a launch, in the slot the setting "ad_splash_slot" names. */
public class SplashManager {
    private static final SplashManager controller = new SplashManager();

    public boolean shown;

    public static SplashManager getSplashController() {
        return controller;
    }

    public void show() {
        String slot = ConfigStore.getValue("ad_splash_slot");
        // An empty slot setting means no splash is ever attempted.
        if (shown || TextUtils.isEmpty(slot)) {
            return;
        }
        shown = AdController.getInstance().showInterstitial(slot);
    }
}
