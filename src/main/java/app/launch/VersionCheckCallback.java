/*
 * Reacts to the version check result by scheduling TimeUtil.firstLaunchTime on the main thread 100
 * ms later. On an allowed result the update dialog is shown first. On a blocked result, only some
 * PromoDefaults statuses reach that call.
 */
package app.launch;

import android.app.Activity;

import app.config.remote.PromoDefaults;
import app.common.system.android.storage.MainThread;
import app.versioncheck.VersionCheckListener;

public class VersionCheckCallback implements VersionCheckListener {

  public final TimeUtil timeUtil;
  public final Activity activity;

  public VersionCheckCallback(TimeUtil timeUtil, Activity activity) {
    this.timeUtil = timeUtil;
    this.activity = activity;
  }

  @Override public void onBlocked() {
    // Statuses 1 and 4 retry after a short delay; any other status closes the app.
    if (PromoDefaults.get().getStatus() == 1 || PromoDefaults.get().getStatus() == 4) {
      MainThread.postDelayed2(new RestartTaskB(this), 100L);
      return;
    }
    activity.finish();
    // Finishing the activity alone would leave the process running; exit(0) ends it right away.
    System.exit(0);
  }

  @Override public void onAllowed() {
    // The dialog is requested before the delayed task is posted, so it is shown ahead of
    // firstLaunchTime.
    timeUtil.showUpdateDialog();
    MainThread.postDelayed2(new RestartTask(this), 100L);
  }
}
