package stringguard.runtime.core.decoder.impl;

/** Returns the hidden text as it is given; no decoding. */
public class ObfuscatedStringsHelper {
    public static String decode(byte[] data, int key) {
        return new String(data);
    }
}
