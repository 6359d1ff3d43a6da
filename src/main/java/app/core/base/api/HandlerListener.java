/*
 * Declares no methods and serves only as a type.
 */
package app.core.base.api;

public interface HandlerListener {
}
