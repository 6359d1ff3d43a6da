/*
 * Builds the text from the bytes in the platform's default charset; a null array throws.
 */
package app.shared.base.util.crypto;

/** Returns the hidden text as it is given; no decoding. */
public class StringCipher {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
