/*
 * Stand-in for Tencent's MMKV key-value store (com.tencent.mmkv). The served MMKV is native Android code
 * that cannot load on a desktop JVM; this keeps the members the app calls and hands each store on to the
 * app's SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Each store lives in a private SharedPreferences file named "mmkv_" plus its id, and the mode
 * argument is ignored, unlike MMKV, where it picks single- or multi-process access; the put
 * methods return nothing rather than the store as an editor.
 */
public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;
    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context ctx) {
        // an Application that is still attaching its base context has no application context yet
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", MULTI_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize() was not called");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            // Set<String> values are skipped here yet still counted in the returned size, unlike
            // MMKV, which imports them too.
            if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
            else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
            else if (value instanceof Float) editor.putFloat(entry.getKey(), (Float) value);
            else if (value instanceof String) editor.putString(entry.getKey(), (String) value);
        }
        editor.commit();
        return all.size();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    public boolean contains(String key) { return prefs.contains(key); }

    // MMKV keeps no types: a value read as another type than it was written gives the default.
    private <T> T get(String key, Class<T> type, T defValue) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public String getString(String key, String defValue) { return get(key, String.class, defValue); }
    public int getInt(String key, int defValue) { return get(key, Integer.class, defValue); }
    public long getLong(String key, long defValue) { return get(key, Long.class, defValue); }
    public float getFloat(String key, float defValue) { return get(key, Float.class, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return get(key, Boolean.class, defValue); }

    // Like MMKV, each write is stored at once.
    public void putString(String key, String value) { prefs.edit().putString(key, value).commit(); }
    public void putInt(String key, int value) { prefs.edit().putInt(key, value).commit(); }
    public void putLong(String key, long value) { prefs.edit().putLong(key, value).commit(); }
    public void putFloat(String key, float value) { prefs.edit().putFloat(key, value).commit(); }
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).commit(); }
    public void remove(String key) { prefs.edit().remove(key).commit(); }
}
