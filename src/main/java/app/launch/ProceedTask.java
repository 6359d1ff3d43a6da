/*
 * Runnable posted by ProgressCallback that calls TimeUtil.afterConsent with the callback's
 * TimeUtil and activity.
 */
package app.launch;

public class ProceedTask implements Runnable {

  public final ProgressCallback parent;

  public ProceedTask(ProgressCallback parent) {
    this.parent = parent;
  }

  @Override public void run() {
    TimeUtil.afterConsent(parent.timeUtil, parent.activity);
  }
}
