/*
 * Reads one value by name from the config bundle held by the app context holder and returns it as
 * text.
 */
package com.settings;

import android.os.Bundle;

import app.bootstrap.AppContextHolder;

/** The app's settings (manifest meta-data) by name; "" for a setting that is not there. */
public class ConfigStore {

    public static String getValue(String name) {
        Bundle config = AppContextHolder.getInstance().getConfig();
        Object value = config == null ? null : config.get(name);
        // A missing bundle or key gives "" instead of null; non-string values such as numbers come
        // back through String.valueOf.
        return value == null ? "" : String.valueOf(value);
    }

    public static String resolveValue(String name) {
        return getValue(name);
    }
}
