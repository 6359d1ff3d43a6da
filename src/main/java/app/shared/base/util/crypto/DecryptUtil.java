/*
 * Builds the text from the bytes in the platform's default charset; a null array throws.
 */
package app.shared.base.util.crypto;

/** Returns the hidden text as it is given; no decoding. */
public class DecryptUtil {
    public static String decrypt2(byte[] data, int key) {
        return new String(data);
    }
}
