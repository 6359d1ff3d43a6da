package app.config.loader;

import android.app.Activity;

import com.settings.ConfigStore;

/** The launch and promotion settings of the app (manifest meta-data). */
public class PromoManager {
    private static PromoManager instance;

    public static synchronized PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    public void handleActivity(Activity activity) {
    }

    /** The activity class name whose intents carry deep-link parameters. */
    public String getDeeplinkHost() {
        return ConfigStore.getValue("deeplink_host");
    }

    public String getSplashActivityName() {
        return ConfigStore.getValue("splash_activity");
    }
}
