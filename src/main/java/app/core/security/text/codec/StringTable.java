/*
 * decrypt ignores the key and builds a String from the bytes in the platform charset.
 */
package app.core.security.text.codec;

/** Returns the hidden text as it is given; no decoding. */
public class StringTable {
    public static String decrypt(byte[] data, int key) {
        return new String(data);
    }
}
