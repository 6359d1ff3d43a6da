/*
 * Reads android.os.SystemProperties through reflection, because that class is hidden from apps.
 */
package com.xiaomi.ad.common.util;

/** Reads a system property; "" when it is not set or cannot be read. */
public class l {
    public static String a(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            // Any reflection failure gives the same "" as a property that is not set.
            return "";
        }
    }
}
