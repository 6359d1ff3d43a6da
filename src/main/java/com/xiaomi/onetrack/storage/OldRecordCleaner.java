/*
 * Deletes event records older than midnight seven days back. While holding the database helper's
 * lock, it computes that cutoff and queries the table with it as the only argument. It deletes
 * only if the query found rows, then logs the record count when debug logging is on. Any exception
 * is logged, and the cursor is always closed.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.charge.charge.decode.decode.StringDecoder;
import app.charge.decode.XorCipher;

public class OldRecordCleaner implements Runnable {
    public final EventDatabase database;

    public OldRecordCleaner(EventDatabase eventDatabase) {
        this.database = eventDatabase;
    }

    @Override
    public void run() {
        // Locking the helper object makes this cleanup wait for, or block, other code that locks
        // the same helper.
        synchronized (EventDatabase.getHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(this.database).getWritableDatabase();
                // Midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting past the start of the year rolls
                // back into the previous year; day of year 10 becomes day 3, and day 3 becomes the
                // previous year's late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // Milliseconds are not reset, so the cutoff keeps the current time's millisecond
                // part.
                long time = calendar.getTimeInMillis();
                String whereClause = StringDecoder.decrypt2(new byte[]{}, 79);
                // The same arguments are reused for the delete, so the query and the delete match
                // the same rows.
                String[] whereArgs = new String[]{Long.toString(time)};
                cursor = db.query(StringDecoder.decrypt2(new byte[]{}, 54), new String[0], whereClause, whereArgs, null, null, XorCipher.decrypt(new byte[]{}, 18));
                // An empty result skips the delete and its log line.
                if (cursor.getCount() != 0) {
                    int rowsAffected = db.delete(XorCipher.decrypt(new byte[]{}, 93), whereClause, whereArgs);
                    Logger2.info(XorCipher.decrypt(new byte[]{-25, -125, -50, -95, -49, -90, -46, -67, -49, -126, -29, -115, -20, -117, -18, -100}, 166), StringDecoder.decrypt2(new byte[]{}, 99) + rowsAffected);
                }
                if (Logger2.debugEnabled) {
                    Logger2.info(XorCipher.decrypt(new byte[]{}, 45), StringDecoder.decrypt2(new byte[]{}, 125) + this.database.getRecordCount());
                }
            } catch (Exception e) {
                Logger2.error(XorCipher.decrypt(new byte[]{}, 146), XorCipher.decrypt(new byte[]{}, 103) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
