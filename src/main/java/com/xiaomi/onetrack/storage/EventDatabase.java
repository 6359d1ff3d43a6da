/*
 * Stores tracking events as rows in one local SQLite table and hands them back in bounded batches
 * for retry. enqueueTask passes events to a background SubmitTask, and the static insert entry
 * lets package tasks write an EventEntry. loadEvents returns up to 100 rows whose retry delay has
 * passed; deleteByIds then removes rows by id, and markFailed runs one statement per id inside a
 * single transaction. One lazily created instance owns the DatabaseHelper, and the locking methods
 * synchronize on that helper. Creating the instance posts an OldRecordCleaner at once, and most
 * failures are logged and turned into null, 0 or -1 instead of being thrown.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.Settings2;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.event.EventEntry;
import com.xiaomi.onetrack.scheduler.QueryResult;
import com.xiaomi.onetrack.task.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.charge.common.decode.text.AltStringDecoder;
import app.charge.common.decode.text.StringDecoder;

public class EventDatabase {
    private static final int MAX_AGE_SECONDS = 300;
    private static final int MAX_CACHE_BYTES = 200 * 1024;
    /**
     * isWithinRetryWindow rejects any row whose retry count has reached this value, so such rows
     * are never returned by loadEvents.
     */
    private static final int MAX_RETRY_COUNT = 4;  //最大重试次数
    private static final int RETENTION_DAYS = 7;
    /**
     * Only rows that pass the retry check count toward this cap; rows that are skipped do not use
     * up the batch.
     */
    private static final int MAX_BATCH_COUNT = 100; //一次查询最多返回的记录数
    private static final String DEFAULT_TAG = null;
    private static final String DEFAULT_MESSAGE = null;

    /**
     * Also used as the monitor for loadEvents, trimOldRecords, insertRecord, deleteByIds and
     * markFailed, so those calls never overlap on one instance.
     */
    private final DatabaseHelper dbHelper;
    private static EventDatabase instance;

    /**
     * Opens database version 1. onCreate builds the schema with one statement, and onUpgrade does
     * nothing, so raising the version would keep existing tables as they are.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String SQL_CREATE_TABLE = null;

        public static final String COLUMN_ID = null;

        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_CREATE_TIME = null;
        public static final String COLUMN_CONFIG = null;
        public static final String COLUMN_UPLOAD = null;
        public static final String COLUMN_COUNT = null;
        public static final String COLUMN_ERROR_CODE = null;
        public static final String COLUMN_TYPE = null;
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // Passing a null cursor factory makes the database use the platform's default cursors.
            super(context, StringDecoder.decode(new byte[]{}, 70), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the database file is first created, so later
            // schema changes do not reach existing installs through this method.
            db.execSQL(AltStringDecoder.decode(new byte[]{}, 52));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }


    /**
     * Private, so it is reached only through initInstance. Because start() runs at the end, each
     * construction posts exactly one cleanup task.
     */
    private EventDatabase() {
        Context appContext = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(appContext);
        start();
    }

    /**
     * 供同包任务类调用的插入入口
     */
    public static long insert(EventDatabase database, EventEntry eventEntry) {
        // Gives package task classes access to the private insertRecord. It returns the new row
        // id, or -1 for an invalid entry or a failure.
        return database.insertRecord(eventEntry);
    }

    /**
     * 清空全部事件
     */
    private void clearAll() {
        try {
            // Not synchronized itself; loadEvents calls it while already holding the helper lock.
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            // A null where clause makes SQLiteDatabase.delete remove every row in the table.
            db.delete(StringDecoder.decode(new byte[]{}, 176), null, null);
            Logger2.info(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 34));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取处于可重传时间内的埋点事件，每次最多 MAX_BATCH_COUNT 条
     *
     * @return 查询结果，出错时为 null
     */
    public QueryResult loadEvents() {
        // The table is read in the query's sort order, and the retry rule is applied in Java row
        // by row, not in SQL.
        synchronized (this.dbHelper) {
            ArrayList arrayList;
            long now;
            int col_url;
            int col_createTime;
            int col_id;
            int col_retryCount;
            Cursor cursor = null;
            try {
                cursor = this.dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 40), null, null, null, null, null, AltStringDecoder.decode(new byte[]{}, 143));
                int countNum = 0;
                col_id = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 209));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 90));
                cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 36));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 158));
                col_createTime = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 252));
                col_url = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 87));
                col_retryCount = cursor.getColumnIndex(AltStringDecoder.decode(new byte[]{}, 159));
                arrayList = new ArrayList();
                now = System.currentTimeMillis();

                // Rows that fail isWithinRetryWindow are skipped without adding to countNum.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(col_retryCount);
                    long createTime = cursor.getLong(col_createTime);
                    if (isWithinRetryWindow(now, createTime, retryCount)) {
                        int id = cursor.getInt(col_id);
                        String url = cursor.getString(col_url);
                        EventEntry eventEntry = new EventEntry();
                        eventEntry.setUrl(url);
                        eventEntry.setId(id);
                        eventEntry.setTimestamp(createTime);
                        eventEntry.setRetryCount(retryCount);
                        arrayList.add(eventEntry);
                        countNum++;
                        // The loop breaks while still positioned on the 100th kept row, so the
                        // cursor is not after the last row at that point.
                        if (countNum >= MAX_BATCH_COUNT) {
                            break;
                        }
                    }
                }

                // readFinished stays true when nothing was kept or the cursor ran out. It becomes
                // false whenever the cap was hit, even if the 100th kept row was also the table's
                // last.
                boolean readFinished = true;
                if (arrayList.size() > 0) {
                    Logger2.info(StringDecoder.decode(new byte[]{103, 101, 87, 111, 120, 54, 110, 65, 116, 78, 117, 112, 53, 73, 88, 114, 105, 117, 50, 73, 43, 103, 61, 61, 10}, 192),
                            AltStringDecoder.decode(new byte[]{}, 100) + arrayList.size());
                    if (cursor.isAfterLast()) {
                        Logger2.info(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 226));
                    } else {
                        readFinished = false;
                    }
                }
                return new QueryResult(countNum, arrayList, readFinished);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.warn(AltStringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 61), e);
                clearAll();
            } catch (Exception e2) {
                // Any other failure is logged and also leads to null. The finally block closes the
                // cursor on every path.
                Logger2.info(AltStringDecoder.decode(new byte[]{}, 223), "", e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    public void start() {
        // Runs the cleanup on the background executor, off the caller's thread.
        BackgroundExecutor.post(new OldRecordCleaner(this));
    }

    /**
     * 查询并删除符合条件的记录
     */
    public void trimOldRecords() {
        Cursor cursor = null;
        // The cursor is declared outside the lock, but it is opened and closed only while the lock
        // is held.
        synchronized (this.dbHelper) {
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                String where = AltStringDecoder.decode(new byte[]{}, 92);
                // The single bind argument is the literal 4 turned into the text "4". The same
                // where clause and arguments are passed to the delete below.
                String[] whereArgs = {Long.toString(4)};
                // An empty projection is used because only the row count of the result is read, as
                // a check before deleting.
                cursor = db.query(AltStringDecoder.decode(new byte[]{}, 86), new String[0], where, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 48));
                if (cursor.getCount() != 0) {
                    // The delete runs only when the query matched at least one row. Its return
                    // value is the number of rows removed.
                    int result = db.delete(StringDecoder.decode(new byte[]{}, 209), where, whereArgs);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 2), AltStringDecoder.decode(new byte[]{}, 197) + result);
                }
                if (Logger2.debugEnabled) {
                    Logger2.info(AltStringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 95) + getRecordCount());
                }

            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller sees no result or exception.
                Logger2.error(AltStringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 22) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 获取当前数据库记录数
     *
     * @return 记录数
     */
    public long getRecordCount() {
        // Not synchronized; the locked methods call it for debug logging while they already hold
        // the helper lock.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // DatabaseUtils.queryNumEntries runs a COUNT(*) query on the table.
        long count = DatabaseUtils.queryNumEntries(db, AltStringDecoder.decode(new byte[]{}, 78));
        return count;
    }

    /**
     * 供同包任务类获取数据库帮助类
     */
    public static DatabaseHelper getHelper(EventDatabase database) {
        // Returns the same helper object that the instance locks on, so package tasks that use it
        // can synchronize on the same monitor.
        return database.dbHelper;
    }

    public static EventDatabase getInstance() {
        // Only the first call that sees null goes through initInstance; later calls return the
        // stored instance.
        if (instance == null) {
            initInstance(AppContext.getContext());
        }
        return instance;
    }

    public static void initInstance(Context context) {
        // Double-checked locking: the inner check under the class lock makes sure only one thread
        // constructs the instance.
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    public void enqueueTask(Event event) {
        try {
            // Any Throwable from posting is logged, and the event is then dropped without being
            // stored.
            BackgroundExecutor.post(new SubmitTask(this, event));
        } catch (Throwable th) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 81) + th.getMessage());
        }
    }

    private long insertRecord(EventEntry eventEntry) {
        synchronized (this.dbHelper) {
            try {
                // Invalid entries return -1 before the database is opened.
                if (!eventEntry.isValid()) {
                    Logger2.debug(AltStringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 180) + eventEntry.getId());
                    return -1L;
                }
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();

                ContentValues contentValues = new ContentValues();
                contentValues.put(AltStringDecoder.decode(new byte[]{}, 228), eventEntry.getUrl());
                contentValues.put(AltStringDecoder.decode(new byte[]{}, 162), eventEntry.getEventName());
                contentValues.put(StringDecoder.decode(new byte[]{}, 72), eventEntry.getId());
                contentValues.put(StringDecoder.decode(new byte[]{}, 197), eventEntry.getTimestamp());
                contentValues.put(StringDecoder.decode(new byte[]{}, 73), eventEntry.getRetryCount());
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails without
                // throwing.
                long insert = writableDatabase.insert(AltStringDecoder.decode(new byte[]{}, 16), null, contentValues);
                Logger2.info(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 14) + insert);
                if (Logger2.debugEnabled) {
                    Logger2.info(AltStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 153) + getRecordCount());
                }
                return insert;
            } catch (Throwable th) {
                // Any Throwable is logged here and reported as -1, the same value the
                // invalid-entry case returns.
                Logger2.info(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 94) + th.getMessage());
                return -1L;
            }
        }
    }

    /**
     * 删除指定 id 列表的埋点事件
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        int deletedNum = 0;
        synchronized (this.dbHelper) {
            // A null or empty list returns 0 before the database is opened.
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // This is only a starting capacity for the builder: 16 plus the first id's digit
                // count plus one, for every id. For ids [7, 12, 305] it gives 16 + 2 × 3 = 22, and
                // the builder grows if longer ids need more space.
                int expectedLength = 16 + ((Long.toString(ids.get(0)).length() + 1) * ids.size());
                StringBuilder sb = new StringBuilder(expectedLength);
                sb.append(AltStringDecoder.decode(new byte[]{}, 94));
                sb.append(StringDecoder.decode(new byte[]{}, 10));
                // The ids are written straight into the SQL text, and no bind arguments are
                // passed; this works because each value is an Integer printed in decimal. A null
                // element fails on unboxing in the capacity line and ends up in the catch, which
                // returns 0.
                sb.append(ids.get(0));
                int length = ids.size();
                for (int i = 1; i < length; i++) {
                    sb.append(AltStringDecoder.decode(new byte[]{}, 172));
                    sb.append(ids.get(i));
                }
                sb.append(AltStringDecoder.decode(new byte[]{}, 123));
                // delete returns the number of rows it actually removed, which can be fewer than
                // ids.size() if some ids are not present.
                deletedNum = db.delete(StringDecoder.decode(new byte[]{}, 77), sb.toString(), null);
                Logger2.info(AltStringDecoder.decode(new byte[]{40, 76, 1, 110, 0, 105, 29, 114, 0, 77, 44, 66, 35, 68, 33, 83}, 105),
                        AltStringDecoder.decode(new byte[]{}, 30) + deletedNum);
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 66), AltStringDecoder.decode(new byte[]{}, 227) + getRecordCount());
                }
            } catch (Exception e) {
                Logger2.warn(AltStringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 160) + e);
                // On failure 0 is returned, so the caller cannot tell an error apart from ids that
                // matched no rows.
                return 0;
            }
            return deletedNum;
        }
    }

    public void markFailed(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                StringDecoder.decode(new byte[]{}, 117);
                SQLiteDatabase db = null;
                try {
                    db = this.dbHelper.getWritableDatabase();
                    // All per-id statements share one transaction, so either all of them take
                    // effect or none do.
                    db.beginTransaction();
                    // Each Integer is unboxed here; a null element throws, the catch below ends
                    // the transaction without marking it successful, and the earlier statements
                    // are rolled back.
                    for (int i: ids) {
                        db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 86),
                                AltStringDecoder.decode(new byte[]{}, 140),
                                AltStringDecoder.decode(new byte[]{}, 68),
                                StringDecoder.decode(new byte[]{}, 54),
                                AltStringDecoder.decode(new byte[]{}, 182),
                                i));
                    }
                    // Marks the transaction as successful only after the loop has finished, so the
                    // endTransaction call after the try commits it.
                    db.setTransactionSuccessful();
                } catch (Exception e2) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 172), AltStringDecoder.decode(new byte[]{}, 154) + e2.getMessage());
                    // endTransaction here rolls back, because setTransactionSuccessful was not
                    // reached. The database is then closed, and the next getWritableDatabase call
                    // reopens it.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger2.warn(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 78) + e.getMessage());
                        }
                    }
                    return;
                } catch (Throwable th) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger2.warn(AltStringDecoder.decode(new byte[]{}, 63), AltStringDecoder.decode(new byte[]{}, 50) + e.getMessage());
                        }
                    }
                    throw th;
                }
                try {
                    // On the success path this commits the whole batch of statements before the
                    // database is closed.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    Logger2.warn(AltStringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 91) + e.getMessage());
                }
            } catch (Throwable th) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 0), AltStringDecoder.decode(new byte[]{}, 92) + th.getMessage());
            }
        }
    }

    /**
     * 检测事件是否已到可重传的时间
     *
     * @return 未重试过，或重试次数未达上限且距创建时间已超过对应超时时返回 true
     */
    public boolean isWithinRetryWindow(long now, long createTime, int retryCount) {
        // A row that has never been retried, or has a negative count, is always eligible.
        if (retryCount <= 0)
            return true;
        if (retryCount >= MAX_RETRY_COUNT) return false;
        // The delay is looked up by retryCount - 1, so the first retry uses index 0; for example,
        // a count of 3 uses getTimeout(2).
        int timeout = Settings2.getTimeout(retryCount - 1);
        // Taking the absolute value means a create time later than now also counts as elapsed.
        // With now = 10000 and createTime = 12000, interval is 2000, and that is compared with the
        // timeout.
        long interval = Math.abs(now - createTime);
        return interval >= timeout;
    }
}
