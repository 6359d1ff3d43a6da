/*
 * Hands out one shared instance whose getPrefsName returns its argument unchanged, so callers get
 * back exactly the text they pass.
 */
package app.core.common.res.strings;

/** Returns the hidden text as it is given; no decoding. */
public class ObfuscatedStringsHelper {
    private static final ObfuscatedStringsHelper instance = new ObfuscatedStringsHelper();

    public static ObfuscatedStringsHelper getInstance() {
        return instance;
    }

    public String getPrefsName(String value) {
        return value;
    }
}
