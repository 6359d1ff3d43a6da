/*
 * Static helpers over one SharedPreferences file held in the public field prefs. init must run
 * first, since every other method dereferences prefs. Most accessors build the key from a prefix
 * and a name; the map and string-set methods take the full key, and maps are stored as JSON text.
 */
package app.common.system.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.charge.decode.XorCipher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtils {
    public static SharedPreferences prefs;

    public static String getString(String prefix, String name, String dft) {
        return prefs.getString(concatKey(prefix, name), dft);
    }

    /**
     * Plain concatenation with no separator: prefix "a" with name "bc" and prefix "ab" with name
     * "c" both give "abc".
     */
    public static String concatKey(String prefix, String name) {
        return prefix + name;
    }

    /**
     * If building the JSON fails, the exception is printed and apply still runs with nothing
     * staged. apply writes to disk asynchronously.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(map);
            String jsonMap = jsonObject.toString();
            edit.putString(key, jsonMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        edit.apply();
    }

    public static long getLong(String prefix, String name, long dft) {
        return prefs.getLong(concatKey(prefix, name), dft);
    }

    public static boolean contains(String prefix, String name) {
        return prefs.contains(concatKey(prefix, name));
    }

    public static int getInt(String prefix, String name, int dft) {
        return prefs.getInt(concatKey(prefix, name), dft);
    }

    public static void init(Context context) {
        // Only the first call opens the file; later calls keep the existing instance even if given
        // another context.
        if (null == prefs) {
            prefs = context.getSharedPreferences(XorCipher.decrypt(new byte[0], 69), Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns each top-level entry as a string; getString turns numbers, booleans and nested
     * objects into text. Malformed JSON is printed and the entries read so far are returned,
     * possibly an empty map.
     */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return map;
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    /**
     * Reads a JSON object whose values are objects, so {"a":{"x":"1"}} gives a mapped to {x=1}. An
     * absent or empty key returns null; a parse error returns the outer entries read so far.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String jsonStr = prefs.getString(key, "");
        if (jsonStr.length() > 0) {
            HashMap<String, HashMap<String, String>> nestedMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String nestedKey = keys.next();
                    // getString yields the inner object's JSON text, which parseJsonMap parses
                    // again; an inner value that is not an object gets an empty map.
                    String nestedJsonStr = jsonObject.getString(nestedKey);
                    HashMap<String, String> nestedHashMap = parseJsonMap(nestedJsonStr);
                    nestedMap.put(nestedKey, nestedHashMap);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return nestedMap;
        }
        return null;
    }

    public static boolean getBoolean(String prefix, String name, boolean dft) {
        return prefs.getBoolean(concatKey(prefix, name), dft);
    }

    public static void putBoolean2(String prefix, String name, boolean value) {
        // The prefixed setters commit synchronously and ignore its result, while putMap and
        // putStringSet2 use the asynchronous apply.
        prefs.edit().putBoolean(concatKey(prefix, name), value).commit();
    }

    public static void putString2(String prefix, String name, String value) {
        prefs.edit().putString(concatKey(prefix, name), value).commit();
    }

    public static void putStringSet2(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    public static void putInt2(String prefix, String name, int value) {
        prefs.edit().putInt(concatKey(prefix, name), value).commit();
    }

    public static void putLong2(String prefix, String key, long value) {
        prefs.edit().putLong(concatKey(prefix, key), value).commit();
    }
}
