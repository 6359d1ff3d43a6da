/*
 * Works out the analytics addresses from one shared instance. Each getter asks address for a name.
 * An address from the most recently synced settings wins; otherwise one is built from the base
 * address setting. setConfig may run at any time, and readers see whichever settings object was
 * set last. When neither source gives anything, every getter returns "".
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import com.settings.ConfigStore;

import org.json.JSONObject;

/**
 * The analytics server's addresses. The server's base address is a setting: the manifest
 * meta-data {@link #META_SERVER}; the config and upload addresses lie under it. Settings synced
 * from the server ({@link #setConfig}) may name other addresses for "key", "config" and "upload".
 */
public class ServerConfig {
    public static final String META_SERVER = "analytics.server";
    private static final String KEY = "key";
    private static final String CONFIG = "config";
    private static final String UPLOAD = "upload";
    private static final ServerConfig INSTANCE = new ServerConfig();

    /**
     * Replaced whole by setConfig and never edited, so each address call reads one settings
     * object. It starts empty, so before the first sync every address comes from the base setting.
     */
    private volatile JSONObject config = new JSONObject();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    private static String server() {
        return ConfigStore.getValue(META_SERVER);
    }

    private String address(String name) {
        // optString gives "" for a missing name, which falls through to the base address.
        String synced = config.optString(name);
        if (!TextUtils.isEmpty(synced)) {
            return synced;
        }
        String server = server();
        if (TextUtils.isEmpty(server)) {
            return "";
        }
        // Adds a slash only when it is missing, then the name, except for "key", which gets the
        // bare base. A base of "abc" gives "abc/" for key, "abc/config" and "abc/upload"; a base
        // of "abc/" gives the same three.
        return (server.endsWith("/") ? server : server + '/') + (KEY.equals(name) ? "" : name);
    }

    /** Where the upload credentials are exchanged: the server's base address. */
    public String getBaseUrl() {
        return address(KEY);
    }

    public String getConfigUrl() {
        return address(CONFIG);
    }

    public String getUploadUrl() {
        return address(UPLOAD);
    }
}
