/*
 * Runnable posted after a blocked check with status 1 or 4; it makes the same firstLaunchTime call
 * as RestartTask.
 */
package app.launch;

public class RestartTaskB implements Runnable {

  public final VersionCheckCallback parent;

  public RestartTaskB(VersionCheckCallback parent) {
    this.parent = parent;
  }

  @Override public void run() {
    TimeUtil.firstLaunchTime(parent.timeUtil, parent.activity);
  }
}
