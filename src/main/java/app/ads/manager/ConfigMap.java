/*
 * An empty class with no fields or methods; only the type itself exists.
 */
package app.ads.manager;

public class ConfigMap {
}
