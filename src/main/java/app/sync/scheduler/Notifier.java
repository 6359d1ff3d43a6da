/*
 * Single-method contract with no arguments and no result, so implementations carry out a send
 * using only their own state.
 */
package app.sync.scheduler;

public interface Notifier {
    void send();
}
