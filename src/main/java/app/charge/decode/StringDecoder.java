/*
 * Offers three entry names and a nested XorCipher, all of which build a String from the given
 * bytes using the platform's default charset.
 */
package app.charge.decode;

/** Returns the hidden text as it is given; no decoding. */
public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
    public static String decrypt(byte[] data, int key) {
        return new String(data);
    }
    public static String decrypt2(byte[] data, int key) {
        return new String(data);
    }

    public static class XorCipher {
        public static String decrypt(byte[] data, int key) {
            return new String(data);
        }
    }
}
