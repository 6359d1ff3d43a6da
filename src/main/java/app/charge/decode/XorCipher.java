/*
 * Both methods build a String from the given bytes using the platform's default charset; they give
 * identical results.
 */
package app.charge.decode;

/** Returns the hidden text as it is given; no decoding. */
public class XorCipher {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
    public static String decrypt(byte[] data, int key) {
        return new String(data);
    }
}
