/*
 * Wraps one MMKV instance, opened by a fixed id in multi-process mode, behind static getters and
 * setters. MMKV must be initialized before getMMKV works, so init comes first: it initializes MMKV
 * when needed, runs a one-time migration of older data, and starts UsageTimer. Each accessor
 * reopens the instance through getMMKV instead of caching it.
 */
package app.common.system.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.charge.decode.obfuscated.strings.StringDecoder;
import app.charge.decode.XorCipher;

public final class MmkvStore {

    private static final String mmkvId = new String(xorDecode(new byte[]{}, 0x1D));
    private static boolean initialized;

    private MmkvStore() {}

    // One-time migration of older data into this MMKV instance
    private static void migrateLegacyPrefs(Context context) {
        // Migration runs only while both checks still read their defaults; the flag set at the end
        // of this block is meant to stop later runs.
        if (getInt(StringDecoder.decrypt2(new byte[]{}, 97), 0) == 0
                && !getBoolean(StringDecoder.decrypt2(new byte[]{}, 216), false)) {

            int seedMarker = MMKV.defaultMMKV().getInt(
                    XorCipher.decrypt(new byte[]{}, 122), 0);

            // A marker in the default MMKV instance picks the branch: when it is 0 a single int is
            // copied from the default instance, otherwise the whole legacy SharedPreferences file
            // is imported.
            if (seedMarker == 0) {
                int seeded = MMKV.defaultMMKV().getInt(StringDecoder.decrypt2(new byte[]{}, 13), 0);
                putInt(XorCipher.decrypt(new byte[]{}, 59), seeded);
            } else {
                SharedPreferences legacy = context.getSharedPreferences(
                        StringDecoder.decrypt2(new byte[]{}, 29), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(legacy);
            }

            putBoolean(StringDecoder.decrypt2(new byte[]{}, 5), true);
        }
    }

    /**
     * Undoes a chained XOR in place and returns the same array. Walking from the end, each byte is
     * XORed with its still-encoded predecessor, then byte 0 with the low byte of key. Example:
     * {0x05, 0x07} with key 0x01 becomes {0x05, 0x02}, then {0x04, 0x02}. An empty array is
     * returned unchanged.
     */
    private static byte[] xorDecode(byte[] data, Integer key) {
        if (data.length == 0) return data;
        for (int i = data.length - 1; i > 0; i--) {
            data[i] ^= data[i - 1];
        }
        data[0] ^= key.byteValue();
        return data;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes of the app share this store's file.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void init(Context context) {
        // The flag skips MMKV setup and migration on repeat calls, but UsageTimer init below runs
        // on every call.
        if (!initialized) {
            String rootDir = MMKV.getRootDir();
            // A non-empty root directory means MMKV was already initialized elsewhere, so
            // initialize is not called again.
            if (TextUtils.isEmpty(rootDir)) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        UsageTimer.sharedInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
