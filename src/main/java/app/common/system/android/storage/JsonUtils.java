/*
 * Reads optional JSON fields, returning a caller-given fallback when a field is absent.
 */
package app.common.system.android.storage;

import org.json.JSONObject;

public class JsonUtils {

    public static String getStringOrDefault(JSONObject object, String name, String def) {
        return object.has(name) ? object.optString(name, def) : def;
    }

    public static int getIntOrDefault(JSONObject object, String name, int def) {
        // A string value "12" gives 12, "3.9" gives 3, and a non-numeric value gives def.
        return object.optInt(name, def);
    }
}
