/*
 * Called once for each record read from the local log, with that record's key and value.
 */
package com.xiaomi.onetrack.api;

/** Receives the records of the local log, one key and value at a time. */
public interface UploadCallback {
    void onRecord(String key, String value);
}
