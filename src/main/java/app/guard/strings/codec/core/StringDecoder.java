package app.guard.strings.codec.core;

/** Returns the hidden text as it is given; no decoding. */
public class StringDecoder {
    /**
     * decrypt2 ignores the key and builds a String from the bytes in the platform charset.
     */
    public static String decrypt2(byte[] data, int key) {
        return new String(data);
    }
}
