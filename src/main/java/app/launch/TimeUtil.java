/*
 * Drives the launcher's startup steps for one activity. start reads the version status and calls
 * VersionCheckCallback's onAllowed or onBlocked. firstLaunchTime either reports progress 100 at
 * once when consent is already stored, or sets a listener on the shared PromoSession and opens
 * AgeGateActivity. Agreeing and closing both lead to progress 100. afterConsent clears that
 * listener and starts the real-name check.
 */
package app.launch;

import android.app.Activity;
import android.content.Intent;

import com.auth.RealNameChecker;
import com.obvavel.AgeGateActivity;

import app.config.remote.PromoDefaults;
import app.prefs.model.PromptManager;
import app.ui.PromoSession;
import app.versioncheck.VersionCheckListener;

/**
 * The launch sequence of the launcher activity: the version check, the update dialog, then on first launch
 * the consent screen; once consent is given (or the screen closed) the sequence goes on through its
 * progress step.
 */
public class TimeUtil {
    private final Activity activity;

    public TimeUtil(Activity activity) {
        this.activity = activity;
    }

    /** The version check: status 0 (the version's status from the app's settings) lets this version run. */
    public void start() {
        VersionCheckListener check = new VersionCheckCallback(this, activity);
        // Any status other than 0 counts as blocked.
        if (PromoDefaults.get().getStatus() == 0) {
            check.onAllowed();
        } else {
            check.onBlocked();
        }
    }

    /** The update dialog: the update prompt (app.prefs.model.PromptManager). */
    public void showUpdateDialog() {
        PromptManager.getInstance().show(activity);
    }

    /** The first-launch step: the consent screen until consent was given; its listener goes on. */
    static void firstLaunchTime(TimeUtil timeUtil, Activity activity) {
        final ProgressCallback progress = new ProgressCallback(timeUtil, activity);
        PromoSession session = PromoSession.getInstance(activity);
        if (session.isFinished()) {
            progress.onProgress(100);
            return;
        }
        // The listener sits on the process-wide session, so it stays set until afterConsent sets
        // it back to null; both answers move the launch on the same way.
        session.listener = new PromoSession.Listener() {
            @Override public void onClosed() {
                progress.onProgress(100);
            }

            @Override public void onAgreed() {
                progress.onProgress(100);
            }
        };
        activity.startActivity(new Intent(activity, AgeGateActivity.class));
    }

    /** The launch has gone past consent: the session lets go of the launcher's listener; the real-name check starts. */
    static void afterConsent(TimeUtil timeUtil, Activity activity) {
        // Cleared first, so a later agree or close on the consent screen no longer reaches this
        // launch's progress callback.
        PromoSession.getInstance(activity).listener = null;
        new RealNameChecker().init(activity);
    }
}
