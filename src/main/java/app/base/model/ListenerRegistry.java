/*
 * Abstract registry with a public isActive flag and an initialisation hook taking a ConfigMap and
 * callback.
 */
package app.base.model;

import app.ads.manager.ConfigMap;

public abstract class ListenerRegistry {

    public boolean isActive;

    public abstract void mode(ConfigMap info, InitCallback callback);

    public interface InitCallback {
    }
}
