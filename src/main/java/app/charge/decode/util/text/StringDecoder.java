/*
 * Builds a String from the given bytes using the platform's default charset.
 */
package app.charge.decode.util.text;

/** Returns the hidden text as it is given; no decoding. */
public class StringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
