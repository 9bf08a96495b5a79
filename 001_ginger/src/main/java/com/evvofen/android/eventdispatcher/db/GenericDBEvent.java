/*
 * Immutable pair read from a row by EventDataSource.getAllEvents. The id is what deleteEvent uses
 * to remove that row.
 */
package com.evvofen.android.eventdispatcher.db;

/** One stored event row: its id in the events table and its payload text. */
public class GenericDBEvent {
    private final long iId;
    private final String iData;

    public GenericDBEvent(long aId, String aData) {
        iId = aId;
        iData = aData;
    }

    public long getId() {
        return iId;
    }

    public String getData() {
        return iData;
    }
}
