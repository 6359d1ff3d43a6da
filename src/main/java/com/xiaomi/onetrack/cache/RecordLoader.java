/*
 * Loads at most one cached configuration row for a given key from the store's database and turns
 * it into a CacheEntry. RecordLoader is a Callable, so it can be handed to an executor, and call()
 * simply delegates to loadRecord. loadRecord queries with the key as the only selection argument
 * and reads the first matching row. It parses that row's config text as JSON and derives the
 * sample rate from it through ConfigStore. Failures are logged and yield null, and the cursor is
 * closed on every exit path.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import protector.strings.runtime.crypto.decoder.StringDecoder;
import app.charge.decode.XorCipher;

public class RecordLoader implements Callable {
    public final ConfigStore store;
    public final String key;

    public RecordLoader(ConfigStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        return this.loadRecord();
    }

    /**
     * Returns null both when no row matches and when an Exception is caught; any other Throwable
     * is rethrown after the cursor is closed.
     */
    public CacheEntry loadRecord() throws Exception {
        Cursor cursor = null;
        CacheEntry result = null;
        try {
            cursor = ConfigStore.getDbHelper(this.store)
                    .getWritableDatabase()
                    .query(
                            XorCipher.decrypt(new byte[]{}, 225),
                            null,
                            StringDecoder.decrypt(new byte[]{}, 83),
                            new String[]{this.key},
                            null, null, null
                    );

            // Column indexes are looked up once, before moving to the row, so each getter below
            // reads by index.
            int iNameIndex = cursor.getColumnIndex(StringDecoder.decrypt(new byte[]{}, 242));
            int iConfigIndex = cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, 49));
            int iContentIndex = cursor.getColumnIndex(StringDecoder.decrypt(new byte[]{}, 15));
            int iExpireTimeIndex = cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, 40));

            // Only the first matching row is used; further rows for the same key are ignored.
            if (cursor.moveToNext()) {
                CacheEntry entry = new CacheEntry();
                entry.name = cursor.getString(iNameIndex);

                String config = cursor.getString(iConfigIndex);
                // An empty or null config string leaves entry.config null, and readSampleRate is
                // still called with that null value.
                if (!TextUtils.isEmpty(config)) {
                    entry.config = new JSONObject(config);
                }
                entry.sampleRate = ConfigStore.readSampleRate(entry.config);

                entry.content = cursor.getString(iContentIndex);
                entry.expireTime = cursor.getLong(iExpireTimeIndex);
                result = entry;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decrypt(new byte[]{}, 14), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.debug(StringDecoder.decrypt(new byte[]{}, 35), StringDecoder.decrypt(new byte[]{}, 36));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.debug(XorCipher.decrypt(new byte[]{}, 119), XorCipher.decrypt(new byte[]{}, 196));
                }
            }
            throw t;
        }
        // Success path: the catch branches already close the cursor and return or throw, so this
        // close runs only when the try block finished normally.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // the logged message depends on whether a record was found
                if (result != null) {
                    Logger2.debug(StringDecoder.decrypt(new byte[]{}, 4), StringDecoder.decrypt(new byte[]{}, 3));
                } else {
                    Logger2.debug(StringDecoder.decrypt(new byte[]{}, 91), StringDecoder.decrypt(new byte[]{}, 245));
                }
            }
        }
        return result;
    }

}
