/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.xiaomi.gamecenter.channel.st.qw;

/**
 * Thrown when a ZIP (APK) file's structure cannot be used.
 */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
