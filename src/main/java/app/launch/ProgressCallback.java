/*
 * On every progress update, whatever its value, posts a ProceedTask through ThreadUtil. That task
 * then calls TimeUtil.afterConsent for the stored activity, so repeated updates schedule repeated
 * calls.
 */
package app.launch;

import android.app.Activity;

import app.config.remote.PromoDefaults.ProgressListener;
import app.core.common.util.system.ThreadUtil;

public class ProgressCallback implements ProgressListener {

  public final TimeUtil timeUtil;
  public final Activity activity;

  public ProgressCallback(TimeUtil timeUtil, Activity activity) {
    this.timeUtil = timeUtil;
    this.activity = activity;
  }

  @Override public void onProgress(int progress) {
    ThreadUtil.post(new ProceedTask(this));
  }
}
