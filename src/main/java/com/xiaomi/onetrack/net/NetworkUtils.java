/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and of
 * which kind. Every failure or missing context counts as no network.
 */
package com.xiaomi.onetrack.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.context.AppContext;

/** Whether and how the device is online. */
public class NetworkUtils {

    public enum NetType {
        NONE, WIFI, MOBILE, ETHERNET, OTHER
    }

    private NetworkUtils() {
    }

    /**
     * null when the service is missing or the query throws, which both callers treat as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the context kept by AppContext, so it answers false before init.
     */
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Takes its context from the caller. A connected Wi-Fi network gives WIFI, and any type not
     * listed, such as VPN or Bluetooth, gives OTHER. No network, or one not yet connected, gives
     * NONE.
     */
    public static NetType getNetType(Context context) {
        NetworkInfo info = context == null ? null : activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            default:
                return NetType.OTHER;
        }
    }
}
