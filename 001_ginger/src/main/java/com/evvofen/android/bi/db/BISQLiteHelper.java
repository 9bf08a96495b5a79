/*
 * Creates and versions the bi_events.db file, which holds one events table with an
 * autoincrementing integer id and a non-null text payload. BIDataSource builds its queries from
 * the public table and column constants.
 */
package com.evvofen.android.bi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BISQLiteHelper extends SQLiteOpenHelper {
	private final String TAG = BISQLiteHelper.class.getSimpleName();
	private final boolean DBG = false;

	public static final String TABLE_EVENTS = "events";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATA = "_data";

	private static final String DATABASE_NAME = "bi_events.db";
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_EVENTS + "(" + 
			COLUMN_ID + " integer primary key autoincrement, " 
			+ COLUMN_DATA + " text not null);";

	public BISQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drops all old data
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
		// Recreating the table through onCreate means fresh installs and upgrades share one schema
		// definition, but every stored event is lost whenever the version rises.
		onCreate(db);
	}

}
