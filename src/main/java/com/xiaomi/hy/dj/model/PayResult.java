/*
 * Turns the payment SDK's reply string into an ordered map of names to values so callers can read
 * the status and log the whole reply.
 */
package com.xiaomi.hy.dj.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The payment SDK's answer, "name={value}" pairs joined by ';': its status and the rest. */
public class PayResult {
    /**
     * Keeps names in the order they first appear; a repeated name keeps its first position but
     * takes the later value.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        // For "resultStatus={ok};memo={}" the map becomes resultStatus=ok and memo="". A piece is
        // skipped if it lacks "={", has nothing before it, or does not end in "}".
        for (String pair : raw.split(";")) {
            int eq = pair.indexOf("={");
            if (eq > 0 && pair.endsWith("}")) {
                values.put(pair.substring(0, eq), pair.substring(eq + 2, pair.length() - 1));
            }
        }
    }

    public String getResultStatus() {
        // "" when the reply had no such pair or was null.
        return values.getOrDefault("resultStatus", "");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
