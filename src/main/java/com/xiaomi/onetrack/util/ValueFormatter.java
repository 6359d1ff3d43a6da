/*
 * Maps null to "" and passes any other text through unchanged, empty text included.
 */
package com.xiaomi.onetrack.util;

/** Turns a stored setting into the text an event carries: "" when none is stored. */
public class ValueFormatter {
    private ValueFormatter() {
    }

    public static String format(String value) {
        return value == null ? "" : value;
    }
}
