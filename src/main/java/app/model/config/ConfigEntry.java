/*
 * Log entry holding three public string fields, set by setters and rendered into one line by
 * toString.
 */
package app.model.config;

import app.core.display.check.api.log.base.LogEntry;
import app.util.text.codec.strings.StringDecoder;
import app.charge.decode.XorCipher;

public class ConfigEntry implements LogEntry {

    public String mode;

    public String tertiaryKey;

    public String denaryKey;

    @Override
    public String toString() {
        // Decoded labels precede each field, each value is followed by a single quote, and a
        // closing brace ends the text; null fields print as null.
        return XorCipher.decrypt(new byte[]{}, 69) + mode + '\'' + StringDecoder.decode(new byte[]{}, 112) + tertiaryKey + '\'' + StringDecoder.decode(new byte[]{}, 63) + denaryKey + '\'' + '}';
    }

    public void setTertiaryKey(String tertiaryKey) {
        this.tertiaryKey = tertiaryKey;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setDenaryKey(String denaryKey) {
        this.denaryKey = denaryKey;
    }
}
