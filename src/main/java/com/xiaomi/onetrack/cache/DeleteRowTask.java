/*
 * A Runnable that deletes the rows matching one key from a table in the store's SQLite database.
 * The key goes in as a bound selection argument, not as part of the SQL text.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import stringguard.core.internal.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public class DeleteRowTask implements Runnable {

    public final ConfigStore store;
    public final String key;

    public DeleteRowTask(ConfigStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigStore.getDbHelper(store).getWritableDatabase();
            String whereClause = StringDecoder.decrypt2(new byte[]{}, 1);
            db.delete(XorCipher.decrypt(new byte[]{}, 204), whereClause, new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
