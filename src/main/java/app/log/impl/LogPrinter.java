/*
 * Declares one printing callback taking priority, tag, message and throwable; Logger2 forwards to
 * it.
 */
package app.log.impl;

public interface LogPrinter {
    void println(int i, String str, String str2, Throwable th);
}
