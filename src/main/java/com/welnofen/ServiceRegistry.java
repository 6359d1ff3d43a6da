/*
 * Supplies a fixed lookup table from service interface classes to their implementations. A static
 * initializer builds it once, when the class is loaded, registering six interfaces with one
 * instance each, and getServices hands out that same table, so every caller shares those
 * instances.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import ads.lifecycle.AdLifecycleServiceImpl;
import app.ads.core.common.api.lifecycle.LifecycleCallbacks;
import app.ads.display.LifecycleForwarder;
import app.bridge.LifecycleServiceImpl;
import app.core.display.check.api.listener.EventService;
import app.core.service.impl.AdEventListener;
import app.core.util.AnalyticsAdapter;
import app.display.check.api.model.AnalyticsApi;
import app.display.check.api.model.service.LifecycleService;
import sdk.core.base.common.service.ServiceMapProvider;
import sdk.core.base.common.service.api.ServiceApi;
import sdk.core.service.ServiceApiImpl;

public final class ServiceRegistry implements ServiceMapProvider {

    /**
     * Keyed by interface class; each SparseArray maps an int slot to an implementation, and every
     * slot filled here is 0.
     */
    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<Class, SparseArray<Object>>();

        SparseArray<Object> serviceApis = new SparseArray<Object>();
        serviceApis.put(0, new ServiceApiImpl());
        
        services.put(ServiceApi.class, serviceApis);

        SparseArray<Object> lifecycleCallbacks = new SparseArray<Object>();
        lifecycleCallbacks.put(0, new LifecycleForwarder());
        services.put(LifecycleCallbacks.class, lifecycleCallbacks);

        SparseArray<Object> analyticsApis = new SparseArray<Object>();
        analyticsApis.put(0, new AnalyticsAdapter());
        services.put(AnalyticsApi.class, analyticsApis);

        SparseArray<Object> eventServices = new SparseArray<Object>();
        eventServices.put(0, new AdEventListener());
        services.put(EventService.class, eventServices);

        SparseArray<Object> lifecycleServices = new SparseArray<Object>();
        lifecycleServices.put(0, new LifecycleServiceImpl());
        services.put(LifecycleService.class, lifecycleServices);
        SparseArray<Object> adLifecycles = new SparseArray<Object>();
        adLifecycles.put(0, new AdLifecycleServiceImpl());
        // Keyed by the lifecycle AdEventListener interface, a different type from the imported
        // app.core.service.impl.AdEventListener registered under EventService above.
        services.put(app.display.check.api.model.lifecycle.AdEventListener.class, adLifecycles);
    }

    /**
     * Returns the static map itself, so a change made by one caller is seen by every later caller.
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
