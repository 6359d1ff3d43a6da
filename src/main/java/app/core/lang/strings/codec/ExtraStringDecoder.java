/*
 * decode ignores the key and builds a String from the bytes in the platform charset.
 */
package app.core.lang.strings.codec;

/** Returns the hidden text as it is given; no decoding. */
public class ExtraStringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
