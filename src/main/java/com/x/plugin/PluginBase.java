/*
 * Abstract plugin contract: subclasses implement setup, SDK type and app-creation hooks, and must
 * set the public initialized flag that isInitialized reports.
 */
package com.x.plugin;

import android.app.Application;
import android.content.Context;

public abstract class PluginBase {
    public boolean initialized = false;

    public abstract void init(Application application, Context context);

    public abstract int getSdkType();

    public abstract void onAppCreate(Application application);

    public final boolean isInitialized() {
        return initialized;
    }
}
