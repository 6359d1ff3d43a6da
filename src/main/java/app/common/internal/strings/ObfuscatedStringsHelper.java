/*
 * The outer method and the nested StringDecoder's method both build a String from the given bytes
 * using the platform's default charset.
 */
package app.common.internal.strings;

/** Returns the hidden text as it is given; no decoding. */
public class ObfuscatedStringsHelper {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }

    public static class StringDecoder {
        public static String decode(byte[] data, int key) {
            return new String(data);
        }
    }
}
