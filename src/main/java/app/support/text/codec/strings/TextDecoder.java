/*
 * Builds the text from the bytes in the platform's default charset; a null array throws.
 */
package app.support.text.codec.strings;

/** Returns the hidden text as it is given; no decoding. */
public class TextDecoder {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
