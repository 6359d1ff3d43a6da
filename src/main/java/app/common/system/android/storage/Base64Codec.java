/*
 * Wraps android.util.Base64. Encoding produces a single line with no line breaks, and decoding
 * turns malformed input into null instead of throwing.
 */
package app.common.system.android.storage;

import android.util.Base64;

public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The decoded bytes, or null when the text is not Base64. */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
