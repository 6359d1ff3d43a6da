/*
 * Reads the launch's defaults. The version status and the agreement flag come from
 * PromoManager.intValue, with fallbacks 0 and -1. Each agreement link is looked up in ConfigStore
 * under a key that ends in the company index and is then handed to PromoManager to open. get and
 * getDefaults return the same shared instance.
 */
package app.config.remote;

import android.content.Context;
import android.text.TextUtils;

import com.settings.ConfigStore;

import app.config.loader.PromoManager;

/**
 * The launch's defaults from the app's settings: this version's status, the consent screen's agreement flag
 * and its agreement links (one per company index: {@code user_agreement_url_<n>}, {@code privacy_policy_url_<n>},
 * {@code child_policy_url_<n>}).
 */
public class PromoDefaults {

    /** Told as the launch goes on. */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    private static final PromoDefaults instance = new PromoDefaults();

    public static PromoDefaults get() {
        return instance;
    }

    public static PromoDefaults getDefaults() {
        return instance;
    }

    /** 0 lets this version run; 1 and 4 let the launch go on without the update dialog; others close the app. */
    public int getStatus() {
        return PromoManager.intValue("version_status", 0);
    }

    /** How the consent screen may be declined (1 to 6); -1 when not set. */
    public int readAgreementFlag() {
        return PromoManager.intValue("agreement_flag", -1);
    }

    public void openUserAgreement(Context context, int companyIndex) {
        // Company index 2 reads the key user_agreement_url_2. An unset or empty value opens
        // nothing.
        open(context, ConfigStore.getValue("user_agreement_url_" + companyIndex));
    }

    public void openPrivacyPolicy(Context context, int companyIndex) {
        open(context, ConfigStore.getValue("privacy_policy_url_" + companyIndex));
    }

    public void openChildPolicy(Context context, int companyIndex) {
        open(context, ConfigStore.getValue("child_policy_url_" + companyIndex));
    }

    private static void open(Context context, String url) {
        // Null and empty urls are skipped, so openPromo is only called with a non-empty link.
        if (!TextUtils.isEmpty(url)) {
            PromoManager.getInstance().openPromo(context, url);
        }
    }
}
