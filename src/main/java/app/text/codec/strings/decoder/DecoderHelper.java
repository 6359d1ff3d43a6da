/*
 * Builds the text from the bytes in the platform's default charset; a null array throws an
 * exception.
 */
package app.text.codec.strings.decoder;

/** Returns the hidden text as it is given; no decoding. */
public class DecoderHelper {
    public static String decodeString(byte[] data, int key) {
        return new String(data);
    }
}
