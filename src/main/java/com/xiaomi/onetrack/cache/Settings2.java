/*
 * Static helpers for upload decisions: a synchronized flag recording whether the store is empty, a
 * per-key timeout read from the remote interval map, a network check, and a check that credentials
 * exist and the device is not restricted.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;

import app.charge.decode.XorCipher;

public class Settings2 {
    private static volatile boolean storeEmpty = false;
    private static volatile boolean ready = true;
    private static String tag = XorCipher.decrypt(new byte[]{}, 184);

    public static synchronized boolean isStoreEmpty() {
        return storeEmpty;
    }

    public static synchronized void setStoreEmpty(boolean storeEmpty) {
        Settings2.storeEmpty = storeEmpty;
    }

    /**
     * Debug mode forces 0. Otherwise the map is read at key + 1, so key 0 reads entry 1. A missing
     * or non-Integer entry throws and leaves the 60000 default.
     */
    public static int getTimeout(int key) {
        if (Logger2.debugMode) {
            Logger2.debug(tag, XorCipher.decrypt(new byte[]{}, 28));
            return 0;
        }

        int interval = 60000;
        try {
            interval = (Integer) RemoteConfigManager.getIntervalMap().get(key + 1);
        } catch (Exception ignored) {
        }

        Logger2.debug(tag, XorCipher.decrypt(new byte[]{}, 210) + interval);
        return interval;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * True only when the first two credential strings are both non-empty and DeviceInfo does not
     * report this tag as restricted; any exception gives false.
     */
    public static boolean hasCredentials() {
        boolean credsPresent = false;
        try {
            String[] credentials = RemoteConfig.getInstance().getCredentials();
            credsPresent = !TextUtils.isEmpty(credentials[0]) && !TextUtils.isEmpty(credentials[1]);
            boolean blocked = DeviceInfo.isRestricted(tag);
            if (credsPresent && !blocked) {
                return true;
            }
        } catch (Exception e) {
            Logger2.debug(tag, XorCipher.decrypt(new byte[]{}, 239), e);
        }
        return false;
    }

}
