package com.cydara.android.addownload.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of downloaded in-stream ads: one "in_stream_ad" row per ad URL, with its type and
 * end date.
 */
public class AdDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "in_stream_ad.db";
    private static final int DATABASE_VERSION = 1;

    public AdDbHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE in_stream_ad (_id INTEGER PRIMARY KEY AUTOINCREMENT, end TEXT, type TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS in_stream_ad");
        onCreate(db);
    }
}
