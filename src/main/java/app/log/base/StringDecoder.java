/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package app.log.base;

public interface StringDecoder {
}
