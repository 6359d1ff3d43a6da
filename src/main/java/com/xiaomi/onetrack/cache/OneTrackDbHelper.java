/*
 * An SQLiteOpenHelper for the library's database at version 1. On first creation it runs a single
 * table-creation statement and logs it. onUpgrade is empty, so raising the version would keep the
 * existing table unchanged.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import stringguard.core.internal.codec.impl.StringDecoder;
import app.charge.decode.XorCipher;

public class OneTrackDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static final String COLUMN_D = null;
    public static final String COLUMN_E = null;
    public static final String COLUMN_F = null;
    public static final String COLUMN_G = null;
    public static final String COLUMN_H = null;
    public static final String COLUMN_A = null;
    public static final String COLUMN_B = null;
    public static final String COLUMN_C = null;

    private static final String TABLE_SQL = null;

    public OneTrackDbHelper(Context context) {
        // Passing null for the cursor factory selects the platform's default factory.
        super(context, StringDecoder.decrypt2(new byte[]{}, 59), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework calls this only when the database file does not exist yet, before the
        // first getWritableDatabase or getReadableDatabase call returns.
        db.execSQL(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 201)/*@formatter:on*/);
        Log.d(/*@formatter:off*/XorCipher.decrypt(new byte[]{}, 72)/*@formatter:on*/, StringDecoder.decrypt2(new byte[]{}, 249));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
