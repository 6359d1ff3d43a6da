/*
 * Exposes the launch, consent-screen and notice settings held in ConfigStore through one lazily
 * created shared instance. It also acts on activities: it starts the launch sequence, removes the
 * title bar and switches to immersive mode. Whole-number settings go through intValue, which uses
 * a default when a value is empty. The three orientation getters all return the same setting.
 */
package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import com.settings.ConfigStore;

import app.common.system.android.storage.DeviceUtils;
import app.launch.TimeUtil;

/** The launch and promotion settings of the app (manifest meta-data). */
public class PromoManager {
    private static PromoManager instance;

    /**
     * Synchronized, so callers on different threads share a single instance.
     */
    public static synchronized PromoManager getInstance() {
        if (instance == null) {
            instance = new PromoManager();
        }
        return instance;
    }

    /** The launcher activity is created: its launch sequence starts. */
    public void handleActivity(Activity activity) {
        // Each call creates a new TimeUtil for this activity and starts it.
        new TimeUtil(activity).start();
    }

    /** The consent screen is created: it shows as a dialog without a title bar. */
    public void init(Activity activity) {
        // requestWindowFeature must run before the activity sets its content view; otherwise the
        // platform throws AndroidRuntimeException.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A notice dialog comes over the activity: the activity stays full screen. */
    public void show(Activity activity) {
        DeviceUtils.setImmersiveMode(activity);
    }

    /** The activity class name whose intents carry deep-link parameters. */
    public String getDeeplinkHost() {
        return ConfigStore.getValue("deeplink_host");
    }

    public String getSplashActivityName() {
        return ConfigStore.getValue("splash_activity");
    }

    /** The notice dialog's layout: 0 the first one, else the second. */
    public int getStyle() {
        return intValue("promo_style", 0);
    }

    /** The consent screen's title; when set, the screen also links the child policy. */
    public String getPromoTitle() {
        return ConfigStore.getValue("promo_title");
    }

    /** The companies whose rule lines the consent screen shows (comma-separated). */
    public String[] getCompanyList() {
        String companies = ConfigStore.getValue("promo_companies");
        // "a,b" gives {"a", "b"} and spaces are kept. An empty setting gives an empty array rather
        // than an array holding one empty string.
        return TextUtils.isEmpty(companies) ? new String[0] : companies.split(",");
    }

    /** The age rating the consent screen's badge shows: 1, 2 or 3, else none. */
    public int getAgeGroup() {
        return intValue("age_group", 0);
    }

    /** The page the age rating badge opens. */
    public String getPromoUrl(Context context, int ageGroup) {
        // The key is built from the rating, so rating 2 reads promo_url_2.
        return ConfigStore.getValue("promo_url_" + ageGroup);
    }

    public void openPromo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws. If no app can handle the URL,
        // ActivityNotFoundException reaches the caller.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean isLoginRequired() {
        // parseBoolean is true only for "true" in any letter case; any other value, null included,
        // is false.
        return Boolean.parseBoolean(ConfigStore.getValue("login_required"));
    }

    public boolean isDialogAllowed() {
        return Boolean.parseBoolean(ConfigStore.getValue("dialog_allowed"));
    }

    /** The app's screen orientation (ActivityInfo: 0 landscape, 1 portrait; unspecified when not set). */
    public int getOrientation() {
        return intValue("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public int getScreenOrientation() {
        return getOrientation();
    }

    public int getRotate() {
        return getOrientation();
    }

    /** A whole-number setting, or dft when it is not set. */
    public static int intValue(String name, int dft) {
        String value = ConfigStore.getValue(name);
        // An empty or unset value gives dft and "1" gives 1. Non-numeric text throws
        // NumberFormatException to the caller.
        return TextUtils.isEmpty(value) ? dft : Integer.parseInt(value);
    }
}
