/*
 * Deletes rows from the event database that match a selection bound to a cutoff timestamp, then
 * records whether any events remain. The cleanup runs as a Runnable while holding a lock on the
 * store's database helper. Steps run in this order: compute the cutoff, query with it, delete only
 * if the query found rows, count what is left, and pass that emptiness flag to Settings2. Any
 * exception is logged, and the cursor is closed in every case.
 */
package com.xiaomi.onetrack.scheduler2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.charge.decode.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

import com.xiaomi.onetrack.cache.Settings2;
import com.xiaomi.onetrack.util.Logger2;

public class ExpiredRecordCleaner implements Runnable {

    public final EventStore eventStore;

    public ExpiredRecordCleaner(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public void run() {
        // The lock object is the helper returned for this store, so any other code that
        // synchronizes on the same helper cannot run during this cleanup.
        synchronized (EventStore.getDbHelper(eventStore)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getDbHelper(eventStore).getWritableDatabase();
                // Cutoff is midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day 1 rolls back into the
                // previous year; for example, day 3 minus 7 is day -4, which normalizes to 27
                // December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // The cutoff is passed as a string because SQLite selection arguments are strings.
                String cutoff = Long.toString(calendar.getTimeInMillis());
                String selection = ObfuscatedStringsHelper.decodeString(new byte[]{}, 124);
                String[] selectionArgs = {cutoff};
                // The same selection and argument array are reused for the delete below, so the
                // query and the delete use one cutoff.
                cursor = writableDatabase.query(XorCipher.decrypt(new byte[]{}, 197), new String[]{}, selection, selectionArgs, null, null, XorCipher.decrypt(new byte[]{}, 238));
                // When the query finds no rows, the delete is skipped.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(ObfuscatedStringsHelper.decodeString(new byte[]{}, 97), selection, selectionArgs);
                    Logger2.debug(ObfuscatedStringsHelper.decodeString(new byte[]{}, 155), XorCipher.decrypt(new byte[]{}, 20) + delete);
                }
                // The remaining count comes from the shared EventStore instance, not from the
                // eventStore field.
                long count = EventStore.getInstance().getCount();
                Settings2.setStoreEmpty(count == 0);
                Logger2.debug(ObfuscatedStringsHelper.decodeString(new byte[]{}, 95), XorCipher.decrypt(new byte[]{}, 158) + count);
            } catch (Exception e) {
                Logger2.warn(XorCipher.decrypt(new byte[]{}, 169), XorCipher.decrypt(new byte[]{}, 2) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
