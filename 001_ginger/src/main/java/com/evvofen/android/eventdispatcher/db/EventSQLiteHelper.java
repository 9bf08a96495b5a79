/*
 * Creates and versions a SQLite database, named by the caller, with one events table. Each row
 * holds an autoincrement id and a non-null text payload.
 */
package com.evvofen.android.eventdispatcher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventSQLiteHelper extends SQLiteOpenHelper {

    private final String TAG = EventSQLiteHelper.class.getSimpleName();
    private final boolean DBG = false;

    public static final String TABLE_EVENTS = "events";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATA = "_data";

    private static final int DATABASE_VERSION = 1;

    /**
     * AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_EVENTS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + COLUMN_DATA
            + " text not null);";

    public EventSQLiteHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and all its rows, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        onCreate(db);
    }
}
