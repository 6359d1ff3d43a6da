/*
 * Declares a single callback, log, that takes one string argument.
 */
package app.log.base;

public interface AppContext {
    void log(String string);
}
