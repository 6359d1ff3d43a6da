/*
 * Static getters and setters over one private SharedPreferences file. It holds the synced SDK
 * settings, the encrypted upload credentials and their times, the next sync time, the last event
 * time, the mode and the user. Each call looks the file up through AppContext's context, so none
 * may run before OneTrack.init. Setters use apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.context.AppContext;

/** The store's settings kept between runs (SharedPreferences). */
public class PrefsUtil {
    /**
     * Every key below lives in this single file, which is private to the app.
     */
    private static final String FILE = "track_prefs";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_STRING = "config_string";
    private static final String KEY_CONFIG_TIME = "config_time";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_NEXT_SYNC = "next_sync";
    private static final String KEY_LAST_EVENT = "last_event";
    private static final String KEY_MODE = "mode";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";

    private PrefsUtil() {
    }

    private static SharedPreferences prefs() {
        // Throws a NullPointerException while AppContext has no context yet.
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The SDK settings last synced from the server. */
    public static String getConfigJson() {
        // "" when the settings were never synced.
        return prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void setConfigJson(String json) {
        prefs().edit().putString(KEY_CONFIG_JSON, json).apply();
    }

    public static void setSignature(String signature) {
        prefs().edit().putString(KEY_SIGNATURE, signature).apply();
    }

    public static long getNextSyncTime() {
        // 0 when no sync time has been stored.
        return prefs().getLong(KEY_NEXT_SYNC, 0L);
    }

    public static void setNextSyncTime(long time) {
        prefs().edit().putLong(KEY_NEXT_SYNC, time).apply();
    }

    /** The upload credentials, encrypted with the device key. */
    public static String getConfigString() {
        // "" until credentials have been stored.
        return prefs().getString(KEY_CONFIG_STRING, "");
    }

    public static void setConfigString(String value) {
        prefs().edit().putString(KEY_CONFIG_STRING, value).apply();
    }

    public static void setConfigTimestamp(long time) {
        prefs().edit().putLong(KEY_CONFIG_TIME, time).apply();
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(KEY_LAST_EVENT, time).apply();
    }

    public static String getModeConfig() {
        // Returns null rather than "" when never set, unlike the other string getters.
        return prefs().getString(KEY_MODE, null);
    }

    public static String getUserId() {
        // "" when no user is stored; nothing in this class writes these two keys.
        return prefs().getString(KEY_USER_ID, "");
    }

    public static String getUserType() {
        return prefs().getString(KEY_USER_TYPE, "");
    }
}
