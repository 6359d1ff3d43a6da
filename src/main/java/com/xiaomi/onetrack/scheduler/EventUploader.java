/*
 * Sends stored events in batches from the event database. uploadEvents first asks canUpload
 * whether a device flag is clear, the network is up and records exist. It then repeatedly trims
 * old rows and loads a batch. For each entry it calls HttpHelper.isUrlReachable on the URL, then
 * deletes the ids that succeeded and marks the failed ones in the database.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.event.EventEntry;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import stringguard.runtime.core.text.codec.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * 负责事件的上传
 */
public class EventUploader {
    private static final String unusedTag = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 0x1C), XorCipher.decrypt(new byte[]{}, 0xBA));
            int i = 0;
            // i starts at 0 and the test is i <= 20, so one call handles at most 21 batches before
            // returning.
            while (i <= 20) {
                // Old records are trimmed before every load, so each batch is read after the
                // cleanup.
                EventDatabase.getInstance().trimOldRecords();
                QueryResult result = EventDatabase.getInstance().loadEvents();
                // An empty or missing result ends the run at once, even on the first pass.
                if (result == null || result.events == null || result.events.size() <= 0) {
                    Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0xE3), StringDecoder.decrypt2(new byte[]{}, 0xC9));
                    return;
                }

                ArrayList<Integer> uploadSuccessList = new ArrayList<Integer>();
                ArrayList<Integer> uploadFailList = new ArrayList<Integer>();
                Iterator<EventEntry> it = result.events.iterator();
                while (it.hasNext()) {
                    EventEntry entry = it.next();
                    // Success means only that isUrlReachable returned true for the entry's URL. No
                    // other response data is kept.
                    boolean status = HttpHelper.isUrlReachable(entry.getUrl());
                    int id = entry.getId();
                    if (status) {
                        uploadSuccessList.add(id);
                    } else {
                        uploadFailList.add(id);
                    }
                }

                // remove the uploaded events, and mark the failed events
                if (uploadSuccessList.size() > 0) {
                    // Each list is sent to the database only when it has ids, which avoids empty
                    // delete or mark calls.
                    EventDatabase.getInstance().deleteByIds(uploadSuccessList);
                }
                if (uploadFailList.size() > 0) {
                    EventDatabase.getInstance().markFailed(uploadFailList);
                }
                ++i;
                // Checked after the batch is processed, so the last batch is still deleted or
                // marked before the loop stops.
                if (result.reachedEnd) {
                    Logger2.debug(XorCipher.decrypt(new byte[]{}, 0x83), XorCipher.decrypt(new byte[]{}, 0xF3));
                    return;
                }
            }
        } catch (Throwable th) {
            // Any Throwable, including database or network errors, stops the remaining batches and
            // is only logged.
            Logger2.debug(XorCipher.decrypt(new byte[]{}, 0x29),
                    StringDecoder.decrypt2(new byte[]{}, 0xE5)
                            + th.getMessage());
        }
    }

    /**
     * The checks run in order and stop at the first one that fails: a device flag from DeviceInfo,
     * then connectivity, then a record count of zero.
     */
    private static boolean canUpload() {
        if (DeviceInfo.getBoolean(XorCipher.decrypt(new byte[]{}, 0x65))) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0x27), XorCipher.decrypt(new byte[]{}, 0x19));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0x1E), XorCipher.decrypt(new byte[]{}, 0x69));
            return false;
        } else if (EventDatabase.getInstance().getRecordCount() == 0) {
            Logger2.debug(StringDecoder.decrypt2(new byte[]{}, 0x24), StringDecoder.decrypt2(new byte[]{}, 0x36));
            return false;
        } else {
            return true;
        }
    }
}
