/*
 * Builds a String from the given bytes using the platform's default charset.
 */
package app.charge.charge.decode.decode;

/** Returns the hidden text as it is given; no decoding. */
public class ObfuscatedStringsHelper {
    public static String decrypt(byte[] data, int key) {
        return new String(data);
    }
}
