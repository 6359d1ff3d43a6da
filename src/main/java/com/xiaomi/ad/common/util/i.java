/*
 * Wraps a private SharedPreferences file: a reads a string with a default, and b writes one.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named key-value store over SharedPreferences. */
public class i {
    private final SharedPreferences prefs;

    public i(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String def) {
        return prefs.getString(key, def);
    }

    public void b(String key, String value) {
        // apply saves in the background, so b returns before the value reaches disk, although
        // later reads see it at once.
        prefs.edit().putString(key, value).apply();
    }
}
