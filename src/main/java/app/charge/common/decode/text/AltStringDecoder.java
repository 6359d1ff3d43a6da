/*
 * Builds a String from the given bytes using the platform's default charset.
 */
package app.charge.common.decode.text;

/** Returns the hidden text as it is given; no decoding. */
public class AltStringDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
