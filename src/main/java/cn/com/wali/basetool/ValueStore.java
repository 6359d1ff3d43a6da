/*
 * An eagerly made singleton that reads strings from MmkvStore by key, passing null as the default
 * for a key with no value.
 */
package cn.com.wali.basetool;

import app.common.system.android.storage.MmkvStore;

/**
 * Looks up values the app has stored (e.g. the last login time), over the app's key-value store.
 */
public class ValueStore {
    private static final ValueStore INSTANCE = new ValueStore();

    public static ValueStore getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return MmkvStore.getString(key, null);
    }
}
