package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.base.common.service.ServiceMapProvider;
import sdk.core.base.common.service.api.ServiceApi;
import sdk.core.service.ServiceApiImpl;

public final class ServiceRegistry implements ServiceMapProvider {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<Class, SparseArray<Object>>();

        SparseArray<Object> testApprations = new SparseArray<Object>();
        testApprations.put(0, new ServiceApiImpl());
        
        services.put(ServiceApi.class, testApprations);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
