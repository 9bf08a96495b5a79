/*
 * Stores the dispatcher's pending events as rows of text and hands them back oldest first. open
 * must be called before any other method, because they all use the database it sets. createEvent
 * caps the table at MAX_EVENTS by deleting the lowest id first and reporting the drop.
 * getAllEvents and deleteEvent let the dispatcher read a batch and remove what was sent.
 */
package com.evvofen.android.eventdispatcher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evvofen.android.eventdispatcher.EventErrorReporter;
import com.evvofen.android.internal.Definitions;

import java.util.ArrayList;
import java.util.List;

/**
 * The events waiting to be sent, in the table of EventSQLiteHelper. When the table is full the oldest
 * event is dropped and the drop reported to the overflow reporter.
 */
public class EventDataSource {
    private static final int MAX_EVENTS = Definitions.MAX_EVENTS_TO_KEEP_IN_DB;

    private final EventSQLiteHelper iHelper;
    private SQLiteDatabase iDatabase;

    public EventDataSource(Context aContext, String aDbName) {
        iHelper = new EventSQLiteHelper(aContext, aDbName);
    }

    public void open() {
        iDatabase = iHelper.getWritableDatabase();
    }

    public void close() {
        iHelper.close();
    }

    public void createEvent(String aData, EventErrorReporter aOverflowReporter) {
        // With N rows stored and a cap of N, the row with the smallest id is deleted, then the
        // insert brings the count back to N. Only one row is dropped per insert.
        if (getEventsCount() >= MAX_EVENTS) {
            iDatabase.execSQL("DELETE FROM " + EventSQLiteHelper.TABLE_EVENTS + " WHERE " + EventSQLiteHelper.COLUMN_ID
                    + " = (SELECT MIN(" + EventSQLiteHelper.COLUMN_ID + ") FROM " + EventSQLiteHelper.TABLE_EVENTS + ")");
            // One report for each dropped row.
            aOverflowReporter.addErrorEvent("EventsTableFull", "oldest event dropped", 1);
        }
        ContentValues values = new ContentValues();
        values.put(EventSQLiteHelper.COLUMN_DATA, aData);
        iDatabase.insert(EventSQLiteHelper.TABLE_EVENTS, null, values);
    }

    public long getEventsCount() {
        return DatabaseUtils.queryNumEntries(iDatabase, EventSQLiteHelper.TABLE_EVENTS);
    }

    public List<GenericDBEvent> getAllEvents() {
        List<GenericDBEvent> events = new ArrayList<GenericDBEvent>();
        Cursor cursor = iDatabase.query(EventSQLiteHelper.TABLE_EVENTS,
                new String[]{EventSQLiteHelper.COLUMN_ID, EventSQLiteHelper.COLUMN_DATA},
                null, null, null, null, EventSQLiteHelper.COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                events.add(new GenericDBEvent(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public void deleteEvent(GenericDBEvent aEvent) {
        // Deletes by id only; the event's data text is not compared.
        iDatabase.delete(EventSQLiteHelper.TABLE_EVENTS, EventSQLiteHelper.COLUMN_ID + " = ?",
                new String[]{String.valueOf(aEvent.getId())});
    }
}
