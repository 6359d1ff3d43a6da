/*
 * Mutable settings holder with three integer fields that default to 60 and an ordered string map,
 * all shown by toString.
 */
package app.http.client;

import app.charge.decode.XorCipher;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsSnapshot {

    public int mode;
    /**
     * LinkedHashMap keeps insertion order, so toString lists the entries in a fixed order.
     */
    public Map<String, String> tertiaryKey = new LinkedHashMap<>();
    public int denaryKey;
    public int nonaryKey;

    public SettingsSnapshot() {
        this.mode = 60;
        this.denaryKey = 60;
        this.nonaryKey = 60;
    }

    public String toString() {
        return XorCipher.decrypt(new byte[]{}, 31) + this.mode + XorCipher.decrypt(new byte[]{}, 142) + this.tertiaryKey + XorCipher.decrypt(new byte[]{}, 43) + this.denaryKey + XorCipher.decrypt(new byte[]{}, 43) + this.nonaryKey + "}";
    }
}
