/*
 * Declares no methods and serves only as a type.
 */
package app.core.display.check.api.log.base;

public interface LogEntry {
}
