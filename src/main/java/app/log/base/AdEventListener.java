/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.log.base;

public interface AdEventListener {
}
