/*
 * Carries one key and value until a worker runs it, then passes both to
 * LocalRecordStore.writeRecord.
 */
package com.xiaomi.onetrack.scheduler2;

/** Appends one record to today's local log. */
public class RecordWriteTask implements Runnable {
    public final String key;
    public final String value;

    public RecordWriteTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        LocalRecordStore.writeRecord(key, value);
    }
}
