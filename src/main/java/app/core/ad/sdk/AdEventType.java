/*
 * Two ad outcomes; code that counts them depends on this declaration order.
 */
package app.core.ad.sdk;

/** What happened to a shown ad, as the engine counts it (by ordinal). */
public enum AdEventType {
    SHOW,
    CLICK
}
