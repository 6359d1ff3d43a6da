/*
 * No-argument, no-result hook, so any data a firing needs must come from the implementation's own
 * fields.
 */
package app.sync.scheduler;

public interface Trigger {
    void fire();
}
