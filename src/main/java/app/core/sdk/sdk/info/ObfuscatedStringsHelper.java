/*
 * One shared instance whose decodeValue returns its argument unchanged; no transformation happens.
 */
package app.core.sdk.sdk.info;

/** Returns the hidden text as it is given; no decoding. */
public class ObfuscatedStringsHelper {
    private static final ObfuscatedStringsHelper instance = new ObfuscatedStringsHelper();

    public static ObfuscatedStringsHelper getInstance() {
        return instance;
    }

    public String decodeValue(String value) {
        return value;
    }
}
