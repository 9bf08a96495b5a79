/*
 * Stores analytics events as rows of the Events table and moves them through a status cycle.
 * addEvent inserts each row as "batched", and loadAllEvents returns only batched rows, marking
 * each one "flushed" by messageId as it reads it. After sending, callers either remove those rows
 * with deleteAllSentedEvents or put them back in the queue with updateSentedEventsStatus.
 * getOldestEvent and deleteOldestEvent work on the row with the smallest _id. Every public method
 * is synchronized on the instance and catches its own exceptions, logging them through
 * UtilsExceptionLogger and returning a neutral value instead of throwing.
 */
package com.brinoren.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Persistent Data Source for model {@link ModelEvent}
 */
public class PersistentDataSourceEvent {

    private static final String LOG_TAG = PersistentDataSourceEvent.class.getSimpleName();

    /**
     * Values of the eventStatus column: rows are queued as batched and become flushed once
     * loadAllEvents hands them out.
     */
    private static final String EVENT_STATUS_BATCHED = "batched";
    private static final String EVENT_STATUS_FLUSHED = "flushed";

    /**
     * {@link Context} of the application
     */
    private Context mContext;

    /**
     * SQLite data base
     */
    private SQLiteDatabase mDB;

    /**
     * Constructor
     * @param context {@link Context} of the applicaztion
     * @param db {@link SQLiteDatabase} data base
     */
    public PersistentDataSourceEvent(Context context, SQLiteDatabase db) {

        mContext = context;
        // Methods that check for a null handle return their default without touching the database.
        mDB = db;
    }

    // ----------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------

    /**
     * Add a {@link ModelEvent} into the data base
     * @param event   The new {@link ModelEvent} to be added
     * <br><br><b>may be null.</b><br><br>
     * @return TRUE is the {@link ModelEvent} is added; FALSE otherwise
     */
    public synchronized boolean addEvent(ModelEvent event) {

        // Starts true, so the result only reports whether an exception occurred: a null handle, or
        // a row ignored by CONFLICT_IGNORE, still returns true.
        boolean added = true;

        try {

            ContentValues values = new ContentValues();

            // A null event throws on this first getter, and the catch returns false.
            values.put("eventName", event.getEventName());
            values.put("customerEventTypeName", event.getCustomerEventTypeName());
            values.put("valueName", event.getValueName());
            values.put("valueUnit", event.getValueUnit());
            values.put("numericValue", event.getNumericValue());
            values.put("textValue", event.getTextValue());

            // Attribute and extra-data maps are stored as JSON object text and read back through
            // UtilsJSON.jsonObjectStringToMap.
            JSONObject attributes = new JSONObject();
            UtilsJSON.mapToJSONObject(attributes, event.getAttributes());
            values.put("attributes", attributes.toString());

            values.put("eventTypeId", event.getEventTypeId());
            values.put("eventTypeName", event.getEventTypeName());
            values.put("eventId", event.getEventId());
            values.put("reasonRorBatching", event.getReasonRorBatching());
            values.put("sendingDate", event.getSendingDate());
            values.put("eventDate", event.getDate());
            values.put("messageId", event.getMessageId());

            JSONObject extraData = new JSONObject();
            UtilsJSON.mapToJSONObject(extraData, event.getExtraData());
            values.put("extraData", extraData.toString());

            values.put("basketId", event.getBasketId());
            values.put("itemQuantity", event.getItemQuantity());
            values.put("incentiveId", event.getIncentiveId());
            values.put("campaignId", event.getCampaignId());
            values.put("experimentId", event.getExperimentId());
            values.put("variantId", event.getVariantId());

            // Every new row enters the queue as batched, which makes it visible to loadAllEvents.
            values.put("eventStatus", EVENT_STATUS_BATCHED);

            if (mDB != null) {
                // With CONFLICT_IGNORE, a row that breaks a table constraint is dropped without an
                // exception.
                mDB.insertWithOnConflict("Events", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }

        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_ADD_EVENT, true, false, null);
            added = false;
        }

        return added;
    }

    /**
     * Retrieve the oldest {@link ModelEvent}
     * @return the oldest {@link ModelEvent}
     */
    public synchronized ModelEvent getOldestEvent() {

        ModelEvent event = null;
        Cursor cursor = null;

        try {

            // The smallest _id names the same row that deleteOldestEvent removes.
            String selectQuery = "SELECT * FROM Events WHERE _id=(SELECT MIN(_id) FROM Events)";

            if (mDB != null) {
                cursor = mDB.rawQuery(selectQuery, null);

                // On an empty table the cursor is never positioned, so the getString calls below
                // throw and the catch returns null.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                }

                // Columns are read by position. Indexes 1 to 21 follow the order in which addEvent
                // fills the fields, from eventName to variantId, with _id before them at 0.
                event = new ModelEvent(cursor.getString(1));
                event.setCustomerEventTypeName(cursor.getString(2));
                event.setValueName(cursor.getString(3));
                event.setValueUnit(cursor.getString(4));
                // numericValue and eventTypeId are parsed directly, so a null there throws; the
                // dates and ids below fall back to 0 when UtilsFormat.isValidNumber rejects the
                // text.
                event.setNumericValue(Double.parseDouble(cursor.getString(5)));
                event.setTextValue(cursor.getString(6));

                Map<String, Object> attributes = UtilsJSON.jsonObjectStringToMap(cursor.getString(7));
                event.setAttributes(attributes);

                event.setEventTypeId(Integer.parseInt(cursor.getString(8)));
                event.setEventTypeName(cursor.getString(9));
                event.setEventId(cursor.getString(10));
                event.setReasonRorBatching(cursor.getString(11));

                event.setSendingDate(UtilsFormat.isValidNumber(Long.class, cursor.getString(12)) ? Long.parseLong(cursor.getString(12)) : 0);
                event.setDate(UtilsFormat.isValidNumber(Long.class, cursor.getString(13)) ? Long.parseLong(cursor.getString(13)) : 0);

                event.setMessageId(cursor.getString(14));

                Map<String, Object> extraData = UtilsJSON.jsonObjectStringToMap(cursor.getString(15));
                event.setExtraData(extraData);

                event.setBasketId(cursor.getString(16));
                event.setItemQuantity(UtilsFormat.isValidNumber(Integer.class, cursor.getString(17)) ? Integer.parseInt(cursor.getString(17)) : 0);
                event.setIncentiveId(cursor.getString(18));
                event.setCampaignId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(19)) ? Integer.parseInt(cursor.getString(19)) : 0);
                event.setExperimentId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(20)) ? Integer.parseInt(cursor.getString(20)) : 0);
                event.setVariantId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(21)) ? Integer.parseInt(cursor.getString(21)) : 0);
            }
        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_GET_OLDEST_EVENT, true, false, null);
            // Any failure, including the empty-table case, yields null.
            event = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return event;
    }

    /**
     * Load all {@link ModelEvent}
     * @return List of {@link ModelEvent} loaded
     */
    public synchronized ArrayList<ModelEvent> loadAllEvents() {

        ArrayList<ModelEvent> events = null;
        Cursor cursor = null;

        try {

            // Created first inside the try, so that the catch can reset whatever rows were already
            // marked flushed.
            events = new ArrayList<ModelEvent>();

            String selectQuery = "SELECT * FROM Events";

            cursor = mDB.rawQuery(selectQuery, null);

            // moveToFirst positions the cursor before the do-while reads the first row; the loop
            // ends when moveToNext returns false after the last row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {

                    // Index 22 holds eventStatus; flushed rows were handed out by an earlier load
                    // and are skipped.
                    String eventStatus = cursor.getString(22);

                    if (eventStatus.compareTo(EVENT_STATUS_BATCHED) == 0) {

                        ModelEvent event = new ModelEvent(cursor.getString(1));
                        event.setCustomerEventTypeName(cursor.getString(2));
                        event.setValueName(cursor.getString(3));
                        event.setValueUnit(cursor.getString(4));
                        event.setNumericValue(Double.parseDouble(cursor.getString(5)));
                        event.setTextValue(cursor.getString(6));

                        Map<String, Object> attributes = UtilsJSON.jsonObjectStringToMap(cursor.getString(7));
                        event.setAttributes(attributes);

                        event.setEventTypeId(Integer.parseInt(cursor.getString(8)));
                        event.setEventTypeName(cursor.getString(9));
                        event.setEventId(cursor.getString(10));
                        event.setReasonRorBatching(cursor.getString(11));

                        event.setSendingDate(UtilsFormat.isValidNumber(Long.class, cursor.getString(12)) ? Long.parseLong(cursor.getString(12)) : 0);
                        event.setDate(UtilsFormat.isValidNumber(Long.class, cursor.getString(13)) ? Long.parseLong(cursor.getString(13)) : 0);

                        event.setMessageId(cursor.getString(14));

                        Map<String, Object> extraData = UtilsJSON.jsonObjectStringToMap(cursor.getString(15));
                        event.setExtraData(extraData);

                        event.setBasketId(cursor.getString(16));
                        event.setItemQuantity(UtilsFormat.isValidNumber(Integer.class, cursor.getString(17)) ? Integer.parseInt(cursor.getString(17)) : 0);
                        event.setIncentiveId(cursor.getString(18));
                        event.setCampaignId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(19)) ? Integer.parseInt(cursor.getString(19)) : 0);
                        event.setExperimentId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(20)) ? Integer.parseInt(cursor.getString(20)) : 0);
                        event.setVariantId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(21)) ? Integer.parseInt(cursor.getString(21)) : 0);

                        // update state of event to flushed
                        updateEventStatus(cursor.getString(14), EVENT_STATUS_FLUSHED);

                        events.add(event);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_LOAD_ALL_EVENTS, true, false, null);
            // On any failure the events marked so far are set back to batched so they stay in the
            // queue, and null is returned instead of a partial list.
            updateSentedEventsStatus(events);
            events = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * Update a Event status
     * @param messageId Id of the event
     * @param eventStatus New status of the event
     * @return number of rows updated
     */
    public synchronized int updateEventStatus(String messageId, String eventStatus) {

        int rowsNumber = 0;

        try {

            ContentValues values = new ContentValues();
            values.put("eventStatus", eventStatus);

            if (mDB != null) {

                // Matching is by messageId, not _id, so all rows with one messageId change
                // together; the result is the number of rows updated, or 0 on a null handle or
                // error.
                String where = "messageId = ?";

                rowsNumber = mDB.update("Events", values, where, new String[]{messageId});
            }

        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_UPDATE_EVENT_STATUS, true, false, null);
        }

        return rowsNumber;
    }

    /**
     * Set the status of the given events back to batched
     * @param events List of {@link ModelEvent}
     */
    public synchronized void updateSentedEventsStatus(ArrayList<ModelEvent> events) {

        try {

            // A list that UtilsGeneral reports empty does nothing; events it reports empty, or
            // with no messageId, are skipped because they cannot be matched to a row.
            if (!UtilsGeneral.isEmpty(events)) {

                for (ModelEvent event : events) {

                    if (!UtilsGeneral.isEmpty(event)) {

                        String messageId = event.getMessageId();

                        if (!TextUtils.isEmpty(messageId)) {
                            updateEventStatus(messageId, EVENT_STATUS_BATCHED);
                        }
                    }
                }
            }

        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_UPDATE_SENTED_EVENTS_STATUS, true, false, null);
        }
    }

    /**
     * Delete a Event from the database
     * @param messageId Id of the Event to be deleted
     * @return number of rows deleted
     */
    public synchronized int deleteEvent(String messageId) {

        int rowsNumber = 0;

        try {

            if (mDB != null) {

                String where = "messageId = ?";

                // Removes every row with that messageId, whatever its status.
                rowsNumber = mDB.delete("Events", where, new String[]{messageId});
            }

        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_DELETE_EVENT, true, false, null);
        }

        return rowsNumber;
    }

    /**
     * Delete the oldest event
     */
    public synchronized void deleteOldestEvent() {

        try {

            // Deletes only the row with the smallest _id; on an empty table the subquery gives
            // NULL, the comparison matches nothing and no row is removed.
            String selectQuery = "DELETE FROM Events WHERE _id=(SELECT MIN(_id) FROM Events)";

            if (mDB != null) {
                mDB.execSQL(selectQuery);
            }
        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_DELETE_OLDEST_EVENT, true, false, null);
        }
    }

    /**
     * Delete all sended events
     * @param events List of events already sent
     */
    public synchronized void deleteAllSentedEvents(ArrayList<ModelEvent> events) {

        try {

            if (!UtilsGeneral.isEmpty(events)) {

                for (ModelEvent event : events) {

                    if (!UtilsGeneral.isEmpty(event)) {

                        String messageId = event.getMessageId();

                        if (!TextUtils.isEmpty(messageId)) {
                            // Each delete goes through deleteEvent, whose own catch logs and
                            // returns 0, so one failing row does not stop the rest.
                            deleteEvent(messageId);
                        }
                    }
                }
            }

        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_DELETE_ALL_SENTED_EVENTS, true, false, null);
        }
    }

    /**
     * Delete all the {@link ModelEvent}
     * @return number of rows deleted
     */
    public synchronized int deleteAllEvents() {

        int rowsNumber = 0;

        try {

            if (mDB != null) {

                // A null where clause deletes every row regardless of status; the result is how
                // many were removed.
                rowsNumber = mDB.delete("Events", null, null);
            }
        } catch (Exception e) {
            new UtilsExceptionLogger().Log(mContext, e, ERROR_DELETE_ALL_EVENTS, true, false, null);
        }

        return rowsNumber;
    }

    // ------------------------------------------------------------------
    // ERROR MESSAGES
    // ------------------------------------------------------------------

    private static final String ERROR_ADD_EVENT                  = "Add Event";
    /**
     * Labels passed to UtilsExceptionLogger.Log naming the operation that failed.
     */
    private static final String ERROR_GET_OLDEST_EVENT           = "Get Oldest Event";
    private static final String ERROR_LOAD_ALL_EVENTS            = "Load All Events";
    private static final String ERROR_UPDATE_EVENT_STATUS        = "Update Event Status";
    private static final String ERROR_UPDATE_SENTED_EVENTS_STATUS = "Update Sented Events Status";
    private static final String ERROR_DELETE_EVENT               = "Delete Event";
    private static final String ERROR_DELETE_OLDEST_EVENT        = "Delete Oldest Event";
    private static final String ERROR_DELETE_ALL_SENTED_EVENTS   = "Delete All Sented Events";
    private static final String ERROR_DELETE_ALL_EVENTS          = "Delete All Events";
}
