/*
 * Stores event payload strings in the single events table supplied by BISQLiteHelper and returns
 * them as BIEvent objects. open() and close() keep a count, so nested users share one connection
 * and only the last close() releases it. Every other method works on the database field that the
 * first open() sets, so open() has to come first. createEvent trims the table before each insert
 * so that it stays at 100 rows or fewer. Only open, close and createEvent are synchronized on the
 * instance.
 */
package com.evvofen.android.bi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evvofen.android.bi.BIEvent;

import java.util.ArrayList;
import java.util.List;

public class BIDataSource {
	private final String TAG = BIDataSource.class.getSimpleName();
	private final boolean DBG = false;

	// Database fields
	private SQLiteDatabase database;
	private BISQLiteHelper dbHelper;
	private String[] allColumns = { BISQLiteHelper.COLUMN_ID,
			BISQLiteHelper.COLUMN_DATA };

	// counts nested open calls so the database is closed only by the last close
	private int openCalls = 0;

	public BIDataSource(Context context) {
		dbHelper = new BISQLiteHelper(context);
	}

	/**
	 * Only the call that raises the count to 1 fetches the writable database; later calls just
	 * increment the count.
	 */
	public synchronized void open() throws SQLException {
		openCalls++;
		if (openCalls == 1) {
			database = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * A close() made while the count is already zero is ignored rather than driving the count
	 * negative.
	 */
	public synchronized void close() {
		if (openCalls > 0) {
			openCalls--;
			if (openCalls == 0) {
				dbHelper.close();
			}
		}
	}

	/**
	 * Runs the trim, inserts the row, then queries it back by the generated id, so the returned
	 * event carries both its new id and its stored data.
	 */
	public synchronized BIEvent createEvent(String aEventData) {
		removeOldEvents();
		ContentValues values = new ContentValues();
		values.put(BISQLiteHelper.COLUMN_DATA, aEventData);
		long insertId = database.insert(BISQLiteHelper.TABLE_EVENTS, null,
				values);
		Cursor cursor = database.query(BISQLiteHelper.TABLE_EVENTS, allColumns,
				BISQLiteHelper.COLUMN_ID + " = " + insertId, null, null, null,
				null);
		cursor.moveToFirst();
		BIEvent newComment = cursorToEvent(cursor);
		cursor.close();
		return newComment;
	}

	/**
	 * Remove the oldest events so that at most 99 remain before a new one is inserted
	 */
	private void removeOldEvents() {
		Cursor cursor = database.query(BISQLiteHelper.TABLE_EVENTS, allColumns,
				null, null, null, null, null);
		int eventsCount = cursor.getCount();
		// For example, 105 rows give 6 deletions and leave 99, so the insert that follows brings
		// the total to 100. With 99 rows or fewer the value is zero or negative and the loop does
		// not run.
		int eventsToRemove = eventsCount - 99;
		cursor.moveToFirst();
		int cleanedCount = 0;
		while (eventsToRemove > 0 && !cursor.isAfterLast()) {
			// Column 0 holds the id because allColumns lists COLUMN_ID first.
			long id = cursor.getLong(0);
			database.delete(BISQLiteHelper.TABLE_EVENTS, BISQLiteHelper.COLUMN_ID
					+ " = " + id, null);
			cursor.moveToNext();
			eventsToRemove--;
			cleanedCount++;
		}
		cursor.close();
	}

	public void deleteEvent(BIEvent comment) {
		deleteEvent(comment.getId());
	}

	public void deleteEvent(long id) {
		database.delete(BISQLiteHelper.TABLE_EVENTS, BISQLiteHelper.COLUMN_ID
				+ " = " + id, null);
	}

	public int getEventsCount() {
		Cursor cursor = database.query(BISQLiteHelper.TABLE_EVENTS, allColumns,
				null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * On an empty table, moveToFirst leaves the cursor after the last row, so the loop is skipped
	 * and an empty list is returned.
	 */
	public List<BIEvent> getAllEvents() {
		List<BIEvent> comments = new ArrayList<BIEvent>();

		Cursor cursor = database.query(BISQLiteHelper.TABLE_EVENTS, allColumns,
				null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BIEvent comment = cursorToEvent(cursor);
			comments.add(comment);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return comments;
	}

	/**
	 * Reads by position, so this depends on the order of allColumns: the id first, the data
	 * second.
	 */
	private BIEvent cursorToEvent(Cursor cursor) {
		BIEvent comment = new BIEvent();
		comment.setId(cursor.getLong(0));
		comment.setData(cursor.getString(1));
		return comment;
	}
}
