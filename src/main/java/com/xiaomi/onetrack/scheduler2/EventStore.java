/*
 * Stores analytics events in a local SQLite table and hands them back in size-bounded pages, then
 * deletes rows by id once they have been taken. A single shared instance is created by init or
 * getInstance, and each init call also registers a broadcast receiver. Events are written either
 * synchronously through saveEvent or later on BackgroundExecutor through saveAsync. Each event's
 * properties are encrypted into a blob on the way in and decrypted on the way out. Inserts and
 * deletes lock on the shared dbHelper, and both update the Settings2 store-empty flag.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.Settings2;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.Event;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.runtime.core.decoder.impl.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

public class EventStore {
    private static final String TAG = XorCipher.decode(new byte[]{}, 0);
    private static final boolean enabled = false;
    private static final int RETENTION_DAYS = 7;
    /**
     * 200 * 1024 = 204800 bytes; insertEvent drops any event whose encrypted blob is larger than
     * this.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    /**
     * 300 * 1024 = 307200; queryPage stops adding rows once the summed length of the decrypted
     * text reaches this, counted in chars rather than bytes.
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024;
    private static final int MAX_QUERY_COUNT = 300;
    private static final String KEY = XorCipher.decode(new byte[]{}, 146);
    /**
     * Lazily created singleton, assigned only inside init while holding the class lock.
     */
    private static EventStore instance;

    private DatabaseHelper dbHelper;
    private static BroadcastReceiver receiver;

    static {
        // A single receiver object is shared by every registration that init performs.
        receiver = new ActionReceiver();
    }

    /**
     * Private so the singleton path is the only way in; cleanup is posted to the executor before
     * any caller can use the store.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    public static DatabaseHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorCipher.decode(new byte[]{}, 189));
        filter.addAction(ObfuscatedStringsHelper.decode(new byte[]{}, 7));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Wipes every row of the table and logs any error instead of throwing; queryPage calls it when
     * a blob is too large to read.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(ObfuscatedStringsHelper.decode(new byte[]{}, 56), null, null);
            Logger2.i(ObfuscatedStringsHelper.decode(new byte[]{}, 189), ObfuscatedStringsHelper.decode(new byte[]{}, 114));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 存储的event条数
     */
    public long getCount() {
        // queryNumEntries runs a row count over the whole table, so the cost grows with table
        // size.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, ObfuscatedStringsHelper.decode(new byte[]{}, 175));
    }

    /**
     * Writes on the caller's thread, unlike saveAsync.
     */
    public static void saveEvent(EventStore store, Event event)
    {

        store.insertEvent(event);
    }

    public static EventStore getInstance() {
        if (instance == null) {
            // Falls back to the application context; init also registers the receiver here.
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void insertEvent(Event event) {
        // Locking on dbHelper serializes inserts with deleteByIds.
        synchronized (dbHelper) {
            // Invalid events are logged and skipped, and nothing is written.
            if (!event.isValid()) {
                Logger2.w(XorCipher.decode(new byte[]{}, 33), XorCipher.decode(new byte[]{}, 90) + event.getEventName());
                return;
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(ObfuscatedStringsHelper.decode(new byte[]{}, 22), event.getAppId());
            contentValues.put(XorCipher.decode(new byte[]{}, 220), event.getCategory());
            contentValues.put(ObfuscatedStringsHelper.decode(new byte[]{}, 195), event.getEventName());
            contentValues.put(XorCipher.decode(new byte[]{}, 241), event.getEventType());
            // Stores insertion time, not the time the event happened.
            contentValues.put(XorCipher.decode(new byte[]{}, 165), System.currentTimeMillis());

            String jsonString = event.getProperties().toString();
            byte[] blob = encrypt(jsonString);
            // The check applies to the ciphertext, so an oversized event is logged and lost
            // without a row.
            if (blob.length > MAX_BLOB_SIZE) {
                Logger2.e(ObfuscatedStringsHelper.decode(new byte[]{}, 80), ObfuscatedStringsHelper.decode(new byte[]{}, 138));
                return;
            }
            contentValues.put(XorCipher.decode(new byte[]{}, 0), blob);

            // insert returns -1 on failure, and that case skips every step below.
            long id = db.insert(XorCipher.decode(new byte[]{}, 21), null, contentValues);
            Logger2.i(XorCipher.decode(new byte[]{}, 34), ObfuscatedStringsHelper.decode(new byte[]{}, 145) + id);

            if (id != -1) {
                if (Logger2.DEBUG) {
                    Logger2.i(ObfuscatedStringsHelper.decode(new byte[]{}, 76), XorCipher.decode(new byte[]{}, 100) + this.getCount());
                }
                long now = System.currentTimeMillis();
                //事件名匹配时记录下这个时间戳
                if (XorCipher.decode(new byte[]{}, 18).equals(event.getEventName())) {
                    PrefsUtil.setLastEventTime(now);
                }
                Settings2.setStoreEmpty(false);
            }
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                // The second null check stops two threads that both passed the first check from
                // creating two stores.
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        // Runs on every init call, even when the instance already existed.
        registerReceiver(context);

    }

    /**
     * 异步存储
     */
    public synchronized void saveAsync(Event event) {
        // Returns at once; the write happens later on the executor's thread.
        BackgroundExecutor.post(new EventTask(this, event));
    }

    /**
     * 读取一页数据，首条的seq超过startId时返回null
     */
    public QueryResult queryPage(int startId) {
        // Reads the whole table in the given order and collects rows until the cursor ends or the
        // batch size is reached. The end flag is true when the cursor ran out; otherwise it is
        // true when the seq at the cursor's position is greater than startId. When no rows are
        // collected, or an error occurs, the method returns null.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(ObfuscatedStringsHelper.decode(new byte[]{}, 66), null, null, null, null, null,
                    ObfuscatedStringsHelper.decode(new byte[]{}, 115));
            int idIdx = cursor.getColumnIndex(XorCipher.decode(new byte[]{}, 42));
            int typeIdx = cursor.getColumnIndex(ObfuscatedStringsHelper.decode(new byte[]{}, 90));
            int flagIdx = cursor.getColumnIndex(XorCipher.decode(new byte[]{}, 233));
            int sizeIdx = cursor.getColumnIndex(XorCipher.decode(new byte[]{}, 136));
            int seqIdx = cursor.getColumnIndex(XorCipher.decode(new byte[]{}, 51));
            int dataIdx = cursor.getColumnIndex(ObfuscatedStringsHelper.decode(new byte[]{}, 46));
            int timeIdx = cursor.getColumnIndex( ObfuscatedStringsHelper.decode(new byte[]{}, 175));

            JSONArray results = new JSONArray();
            ArrayList<Long> idList = new ArrayList<>();
            boolean first = true;
            int seq = 0;
            int count = 0;
            int dataLen = 0;

            while (true) {
                if (!cursor.moveToNext()) {
                    break;
                }

                long id = cursor.getLong(idIdx);
                long time = cursor.getLong(timeIdx);
                String type = cursor.getString(typeIdx);
                byte[] blob = cursor.getBlob(dataIdx);

                String data = null;
                // A row with a null blob leaves data null.
                if (blob != null) {
                    data = decrypt(blob);
                }
                // Only the first row's seq is compared with startId to decide whether to return
                // null.
                if (first) {
                    seq = cursor.getInt(seqIdx);
                    if (seq > startId) {
                        Logger2.i(
                                ObfuscatedStringsHelper.decode(new byte[]{}, 108),
                                ObfuscatedStringsHelper.decode(new byte[]{}, 5) + startId + XorCipher.decode(new byte[]{}, 27) + seq
                        );
                        return null;
                    }
                    first = false;
                }
                // The JSON is parsed outside the inner try, so a row that fails to parse reaches
                // the generic catch and the whole call returns null.
                JSONObject json = new JSONObject(data);
                try {
                    results.put(json);
                    idList.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.e(XorCipher.decode(new byte[]{}, 97), XorCipher.decode(new byte[]{}, 208), e);
                }
                // Example: three rows of 110000 chars each give 330000 after the third row, which
                // is at least 307200, so the batch ends with three rows.
                dataLen += data.length();

                //一批≈300KB就够了
                if (dataLen >= MAX_BATCH_SIZE) {
                    Logger2.i(XorCipher.decode(new byte[]{}, 202), ObfuscatedStringsHelper.decode(new byte[]{}, 177) + dataLen);
                    break;
                }
            }

            if (idList.size() > 0) {
                boolean end;
                // When the size limit stops the loop, the cursor still rests on the last row
                // added, so the else branch reads that row's seq.
                if (cursor.isAfterLast()) {
                    Logger2.i(ObfuscatedStringsHelper.decode(new byte[]{}, 29), XorCipher.decode(new byte[]{}, 208));
                    end = true;
                } else {
                    seq = cursor.getInt(seqIdx);
                    end = seq > startId;
                }
                return new QueryResult(results, count, idList, end);
            }
        } catch (SQLiteBlobTooBigException e) {
            //存在过大的data时，直接清空表中数据
            Logger2.e(ObfuscatedStringsHelper.decode(new byte[]{}, 73), XorCipher.decode(new byte[]{}, 93), e);
            // The whole table is cleared, and the method then falls through to return null.
            clearAll();
        } catch (Exception e) {
            Logger2.i(ObfuscatedStringsHelper.decode(new byte[]{}, 206), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public void scheduleCleanup() {
        // Posted rather than run inline, so the constructor does not wait for it.
        BackgroundExecutor.post(new ExpiredRecordCleaner(this));
    }

    public int deleteByIds(ArrayList<Long> idList) {
        synchronized (dbHelper) {
            // A null or empty list returns 0 without opening the database.
            if (idList == null || idList.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Sizing hint only: for 100 ids of 4 digits, (4 + 1) * 100 + 16 = 516 chars. The
                // builder grows if later ids are longer.
                int capacity = (Long.toString(idList.get(0)).length() + 1) * idList.size() + 16;
                StringBuilder where = new StringBuilder(capacity);
                where.append(XorCipher.decode(new byte[]{}, 180));
                where.append(ObfuscatedStringsHelper.decode(new byte[]{}, 190));
                where.append(idList.get(0));
                // Appends each remaining id after a separator, so the clause lists every id in
                // list order.
                for (int i = 1, len = idList.size(); i < len; i++) {
                    where.append(ObfuscatedStringsHelper.decode(new byte[]{}, 188));
                    where.append(idList.get(i));
                }
                where.append(XorCipher.decode(new byte[]{}, 2));

                int rows = db.delete(XorCipher.decode(new byte[]{}, 174), where.toString(), null);
                Logger2.i(XorCipher.decode(new byte[]{}, 26), ObfuscatedStringsHelper.decode(new byte[]{}, 8) + rows);

                // The recount goes through the singleton and sets the empty flag from the
                // remaining row count.
                long count = EventStore.getInstance().getCount();
                Settings2.setStoreEmpty(count == 0);
                Logger2.i(XorCipher.decode(new byte[]{}, 198), XorCipher.decode(new byte[]{}, 66) + count);

                return rows;
            } catch (Exception e) {
                // Errors are logged, and the method reports 0 deleted rows.
                Logger2.e(ObfuscatedStringsHelper.decode(new byte[]{}, 132), XorCipher.decode(new byte[]{}, 30) + e);
            }
            return 0;
        }
    }


    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = null;

        public static final String COLUMN_SEQ = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_STATE = null;
        public static final String COLUMN_TIME = null;

        public DatabaseHelper(Context context) {
            super(context, XorCipher.decode(new byte[]{}, 219), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created at DB_VERSION 1.
            String sql = XorCipher.decode(new byte[]{}, 246);

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static byte[] encrypt(String data) {
        // The hex text of the key material is used as the AES key bytes, and data.getBytes uses
        // the platform default charset.
        byte[] seed = Base64Codec.generateKeyMaterial();
        String key = DigestUtils.toHex(seed, true);
        byte[] cipher = AesCipher.encrypt(data.getBytes(), key.getBytes());
        return cipher;
    }

    public static String decrypt(byte[] cipher) {
        // decrypt can recover what encrypt wrote only if generateKeyMaterial yields the same bytes
        // on each call.
        byte[] rawKey = Base64Codec.generateKeyMaterial();
        String key = DigestUtils.toHex(rawKey, true);
        byte[] plain = AesCipher.decrypt(cipher, key.getBytes());
        return new String(plain);
    }
}
