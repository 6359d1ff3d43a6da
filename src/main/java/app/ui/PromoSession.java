/*
 * Keeps the consent state as the boolean "agreed" in the private preferences file promo_session,
 * behind a lazily made singleton, together with the one listener the launch sequence sets. Every
 * getInstance call rebinds the preferences from the given context. finishSession and close write
 * with apply, so isFinished sees the new value at once even though the disk write happens later.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent session: whether the user has agreed (kept in the app's preferences, so the consent screen
 * shows until then) and the listener the launch sequence waits on.
 */
public class PromoSession {

    /** Told when the consent screen closes: {@code onAgreed()} on consent, {@code onClosed()} without it. */
    public interface Listener {
        void onClosed();

        void onAgreed();
    }

    private static PromoSession instance;

    private SharedPreferences prefs;
    public Listener listener;

    public static synchronized PromoSession getInstance(Context context) {
        if (instance == null) {
            instance = new PromoSession();
        }
        instance.prefs = context.getSharedPreferences("promo_session", Context.MODE_PRIVATE);
        return instance;
    }

    /** Consent given: the consent screen does not show again. */
    public void finishSession() {
        prefs.edit().putBoolean("agreed", true).apply();
    }

    /** Closed without consent: the consent screen shows again at the next launch. */
    public void close() {
        prefs.edit().putBoolean("agreed", false).apply();
    }

    public boolean isFinished() {
        // A missing key reads as false, so a fresh install shows the consent screen.
        return prefs.getBoolean("agreed", false);
    }
}
