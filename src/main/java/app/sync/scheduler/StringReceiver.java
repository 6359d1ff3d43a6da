/*
 * One-method listener that receives a single string value and returns nothing to its caller.
 */
package app.sync.scheduler;

public interface StringReceiver {
    void onReceive(String value);
}
