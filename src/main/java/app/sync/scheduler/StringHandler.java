/*
 * One string in and no result out, the same shape as StringConsumer, with handling decided by each
 * implementation.
 */
package app.sync.scheduler;

public interface StringHandler {
  void onMessage(String s);
}
