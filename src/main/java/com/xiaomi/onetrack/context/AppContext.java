/*
 * Static holder of the application context and configuration set by OneTrack.init, read by the
 * rest of the store from any thread. From them it also derives the app version and process info,
 * and it reports the event format version. Code that runs before init sees a null context and
 * configuration.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.util.DeviceInfo;

/** Holds the application context and the app's configuration for the analytics store. */
public class AppContext {
    /** Version code of the stored and uploaded event format. */
    private static final String SDK_VERSION_CODE = "1";

    /**
     * volatile so the values written once by init are visible to worker threads that read them
     * later.
     */
    private static volatile Context context;
    private static volatile Configuration configuration;

    private AppContext() {
    }

    public static void init(Context ctx, Configuration conf) {
        Context app = ctx.getApplicationContext();
        // Falls back to the given context when it has no application context; a null ctx throws.
        context = app != null ? app : ctx;
        configuration = conf;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getAppId() {
        Configuration conf = configuration;
        // "" before init.
        return conf == null ? "" : conf.getAppId();
    }

    public static String getAppVersion() {
        try {
            // Any failure, including a missing context before init, gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The process the event comes from: its name and id. */
    public static String getProcessInfo() {
        // For example "com.example:push:1234": the process name, then the pid.
        return DeviceInfo.getProcessName() + ":" + Process.myPid();
    }

    public static String getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }
}
