/*
 * Runnable that VersionCheckCallback posts after an allowed check; it calls
 * TimeUtil.firstLaunchTime with the callback's TimeUtil and activity.
 */
package app.launch;

public class RestartTask implements Runnable {

  public final VersionCheckCallback parent;

  public RestartTask(VersionCheckCallback parent) {
    this.parent = parent;
  }

  @Override public void run() {
    TimeUtil.firstLaunchTime(parent.timeUtil, parent.activity);
  }
}
