/*
 * Delivers today's stored records to an UploadCallback and then deletes every stored log file; it
 * is started by LocalRecordStore.startUpload. When the try block ends, either normally or through
 * a caught Exception, it clears the uploading flag so that a later startUpload can start another
 * run.
 */
package com.xiaomi.onetrack.scheduler2;

import java.util.List;

import org.json.JSONObject;

import app.charge.decode.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

public final class RecordUploadTask implements Runnable {

    public final UploadCallback callback;

    public RecordUploadTask(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override
    public void run() {
        try {
            // Held from the read to the clean-up, so that no record appended in between is deleted unread.
            synchronized (LocalRecordStore.class) {
                List<JSONObject> readRecords = LocalRecordStore.readRecords();
                if (readRecords != null && readRecords.size() > 0) {
                    for (JSONObject record : readRecords) {
                        // optString returns an empty string for a missing key, so records without
                        // a field still reach the callback.
                        this.callback.onRecord(record.optString(XorCipher.decrypt(new byte[]{}, 207)), record.optString(XorCipher.decrypt(new byte[]{}, 151)));
                    }
                }
                // This deletes today's file as well; if the callback throws, the exception skips
                // this line and the files stay for the next attempt.
                LocalRecordStore.cleanOldLogs(true);
            }
        } catch (Exception e) {
            Logger2.error(ObfuscatedStringsHelper.decodeString(new byte[]{}, 215), ObfuscatedStringsHelper.decodeString(new byte[]{}, 247) + e.toString());
        }
        LocalRecordStore.setUploading(false);
    }
}
