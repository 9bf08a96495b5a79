/*
 * Stores tracked events in the SQLite table Events and hands them back for sending, using the
 * eventStatus column as a two-state flag. addEvent writes each event as batched, with its
 * attribute and extra-data maps turned into JSON text. loadAllEvents returns every batched row and
 * switches it to flushed straight away, so a repeated load does not return it twice. The delete
 * methods then remove rows by messageId, by smallest _id, or all at once. Every public method is
 * synchronized on the instance, shares the one database handle given to the constructor, and
 * catches, logs and absorbs its own exceptions instead of throwing.
 */
package com.talrevan.engagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Manage Events SQL Table Operations
 */
class PersistentDataSourceEvent {

    private static final String LOG_TAG = PersistentDataSourceEvent.class.getSimpleName();

    /**
     * The two values written to eventStatus: rows are inserted as batched and switched to flushed
     * when loadAllEvents returns them; loadAllEvents skips any row holding another value.
     */
    public static final String EVENT_STATUS_BATCHED = "batched";
    public static final String EVENT_STATUS_FLUSHED = "flushed";
    /**
     * Operation labels handed to ExceptionLoggerBase, so that a logged exception names the query
     * that failed.
     */
    private static final String ERROR_ADD_EVENT = "Add Event";
    private static final String ERROR_GET_OLDEST_EVENT = "Get Oldest Event";
    private static final String ERROR_LOAD_ALL_EVENTS = "Load All Events";
    private static final String ERROR_UPDATE_EVENT_STATUS = "Update Event Status";
    private static final String ERROR_UPDATE_SENTED_EVENTS_STATUS = "Update Sented Events Status";
    private static final String ERROR_DELETE_EVENT = "Delete Event";
    private static final String ERROR_DELETE_OLDEST_EVENT = "Delete Oldest Event";
    private static final String ERROR_DELETE_ALL_SENTED_EVENTS = "Delete All Sented Events";
    private static final String ERROR_DELETE_ALL_EVENTS = "Delete All Events";

    private Context mContext;
    /**
     * Handle supplied by the caller and never opened or closed here; each method checks that it is
     * non-null and open before use, and otherwise does no database work.
     */
    private SQLiteDatabase mDB;

    public PersistentDataSourceEvent(Context mContext, SQLiteDatabase mDB) {
        this.mContext = mContext;
        this.mDB = mDB;
    }

    /**********************
     * Isert Queries
     **********************/

    /**
     * Function to add new event to SQLite
     *
     * @param iModelEvent is used to add event data to SqLite
     * @return boolean true if events successfully added in Table, or false in case of failure
     */
    public synchronized boolean addEvent(ModelEvent iModelEvent) {

        // The result is true when the handle was open and no exception occurred. The row id from
        // insertWithOnConflict is discarded, so a row skipped as a conflict still reports true. A
        // null or closed handle gives false without logging.
        boolean isEventAdded = true;

        try {
            if (mDB != null && mDB.isOpen()) {

                ContentValues values = new ContentValues();
                values.put("eventName", iModelEvent.getEventName());
                values.put("customerEventTypeName", iModelEvent.getCustomerEventTypeName());
                values.put("valueName", iModelEvent.getValueName());
                values.put("valueUnit", iModelEvent.getValueUnit());
                values.put("numericValue", iModelEvent.getNumericValue());
                values.put("textValue", iModelEvent.getTextValue());

                // The attribute map is stored as JSON text in a single column; getOldestEvent and
                // loadAllEvents turn it back into a map with UtilsJSON.jsonObjectStringToMap.
                JSONObject attributeJSON = new JSONObject();
                UtilsJSON.mapToJSONObject(attributeJSON, iModelEvent.getAttributes());
                values.put("attributes", attributeJSON.toString());

                values.put("eventTypeId", iModelEvent.getEventTypeId());
                values.put("eventTypeName", iModelEvent.getEventTypeName());
                values.put("eventId", iModelEvent.getEventId());
                values.put("reasonRorBatching", iModelEvent.getReasonRorBatching());
                values.put("sendingDate", iModelEvent.getSendingDate());
                values.put("eventDate", iModelEvent.getDate());
                values.put("messageId", iModelEvent.getMessageId());

                JSONObject extraDataJSON = new JSONObject();
                UtilsJSON.mapToJSONObject(extraDataJSON, iModelEvent.getExtraData());
                values.put("extraData", extraDataJSON.toString());

                values.put("basketId", iModelEvent.getBasketId());
                values.put("itemQuantity", iModelEvent.getItemQuantity());
                values.put("incentiveId", iModelEvent.getIncentiveId());
                values.put("campaignId", iModelEvent.getCampaignId());
                values.put("experimentId", iModelEvent.getExperimentId());
                values.put("variantId", iModelEvent.getVariantId());

                // New rows always start as batched, so the next loadAllEvents picks them up.
                values.put("eventStatus", EVENT_STATUS_BATCHED);

                // 4 is used for CONFLICT_IGNORE
                mDB.insertWithOnConflict("Events", null, values, 4);

            } else {
                isEventAdded = false;
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_ADD_EVENT, true, false, null);

            // Any failure, including a null iModelEvent, is logged and turned into false rather
            // than propagated.
            isEventAdded = false;
        }

        return isEventAdded;
    }

    /**********************
     * Get Queries
     **********************/

    /**
     * Function to get oldest event from SQLite
     *
     * @return ModelEvent is used return oldest event added on table
     */
    public synchronized ModelEvent getOldestEvent() {

        // Returns the row with the smallest _id whatever its eventStatus, so it may be an event
        // already flushed. The result is null when the table is empty, the handle is unusable or
        // the read fails.
        ModelEvent mEvent = null;

        try {
            if (mDB != null && mDB.isOpen()) {

                // Select Oldest Row (Minimum Id) in the Table
                String selectQuery = "SELECT * FROM Events WHERE _id=(SELECT MIN(_id) FROM Events)";

                // Get Data
                Cursor c = mDB.rawQuery(selectQuery, null);

                // Read First Item
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {

                    // Columns are read by position from SELECT *, so positions 1 to 21 must follow
                    // the Events table's column order; position 0 is not read.
                    mEvent = new ModelEvent(c.getString(1));

                    mEvent.setCustomerEventTypeName(c.getString(2));
                    mEvent.setValueName(c.getString(3));
                    mEvent.setValueUnit(c.getString(4));
                    mEvent.setNumericValue(c.getDouble(5));
                    mEvent.setTextValue(c.getString(6));

                    String attributableDataJSONString = c.getString(7);
                    mEvent.setAttributes(UtilsJSON.jsonObjectStringToMap(attributableDataJSONString));

                    mEvent.setEventTypeId(c.getInt(8));
                    mEvent.setEventTypeName(c.getString(9));
                    mEvent.setEventId(c.getString(10));
                    mEvent.setReasonRorBatching(c.getString(11));
                    mEvent.setSendingDate(c.getLong(12));
                    mEvent.setDate(c.getLong(13));

                    mEvent.setMessageId(c.getString(14));

                    String extraDataJSONString = c.getString(15);
                    mEvent.setExtraData(UtilsJSON.jsonObjectStringToMap(extraDataJSONString));

                    mEvent.setBasketId(c.getString(16));
                    mEvent.setItemQuantity(c.getInt(17));
                    mEvent.setIncentiveId(c.getString(18));
                    mEvent.setCampaignId(c.getInt(19));
                    mEvent.setExperimentId(c.getInt(20));
                    mEvent.setVariantId(c.getInt(21));
                }

                // Release Resources
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_GET_OLDEST_EVENT, true, false, null);

            mEvent = null;
        }

        return mEvent;
    }

    /**
     * Function to retrieve list of ModelEvent from SQLite
     *
     * @return ModelEvent is used return event list
     */
    public synchronized ArrayList<ModelEvent> loadAllEvents() {

        // Stays null when the handle is unusable, so a caller sees null for "could not read" and
        // an empty list for "nothing batched".
        ArrayList<ModelEvent> arrayListEvent = null;
        Cursor c = null;

        try {
            if (mDB != null && mDB.isOpen()) {

                arrayListEvent = new ArrayList<>();

                String selectQuery = "SELECT * FROM Events";
                c = mDB.rawQuery(selectQuery, null);

                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                    do {

                        // Only events that are still batched are loaded
                        String status = c.getString(22);
                        // Exact, case-sensitive match on batched; rows with a null, empty or other
                        // status are skipped. Example: three rows with statuses batched, flushed,
                        // batched give a two-element list, and afterwards all three rows read
                        // flushed.
                        if (!TextUtils.isEmpty(status) && status.compareTo(EVENT_STATUS_BATCHED) == 0) {

                            ModelEvent mEvent = new ModelEvent(c.getString(1));

                            mEvent.setCustomerEventTypeName(c.getString(2));
                            mEvent.setValueName(c.getString(3));
                            mEvent.setValueUnit(c.getString(4));
                            mEvent.setNumericValue(c.getDouble(5));
                            mEvent.setTextValue(c.getString(6));

                            String attributableDataJSONString = c.getString(7);
                            mEvent.setAttributes(UtilsJSON.jsonObjectStringToMap(attributableDataJSONString));

                            // Unlike getOldestEvent, the type id is read as text and parsed, so a
                            // null or non-numeric value throws NumberFormatException and sends the
                            // whole load to the catch block.
                            mEvent.setEventTypeId(Integer.parseInt(c.getString(8)));
                            mEvent.setEventTypeName(c.getString(9));

                            mEvent.setEventId(c.getString(10));
                            mEvent.setReasonRorBatching(c.getString(11));
                            mEvent.setSendingDate(c.getLong(12));
                            mEvent.setDate(c.getLong(13));

                            mEvent.setMessageId(c.getString(14));

                            String extraDataJSONString = c.getString(15);
                            mEvent.setExtraData(UtilsJSON.jsonObjectStringToMap(extraDataJSONString));

                            mEvent.setBasketId(c.getString(16));
                            mEvent.setItemQuantity(c.getInt(17));
                            mEvent.setIncentiveId(c.getString(18));
                            mEvent.setCampaignId(c.getInt(19));
                            mEvent.setExperimentId(c.getInt(20));
                            mEvent.setVariantId(c.getInt(21));

                            // Mark the event as flushed so it is not loaded again
                            updateEventStatus(c.getString(14), EVENT_STATUS_FLUSHED);

                            // By this point the row has already been flagged flushed by messageId,
                            // so every row sharing that messageId changes too. The nested call
                            // re-enters this instance's monitor, which Java allows.
                            arrayListEvent.add(mEvent);
                        }

                    } while (c.moveToNext());
                }

                // Release Resources
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_LOAD_ALL_EVENTS, true, false, null);

            // Rows already marked flushed go back to batched, so a later load picks them up again.
            updateEventsStatus(arrayListEvent, EVENT_STATUS_BATCHED);
            // A failure discards the partial list, so the caller gets null rather than the events
            // read before the error.
            arrayListEvent = null;
        } finally {
            // Closes the cursor when the exception path left it open; on success the explicit
            // close above has already run, so this does nothing.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return arrayListEvent;
    }

    /**********************
     * Update Queries
     **********************/

    public synchronized void updateEventsStatus(ArrayList<ModelEvent> arrayListEvent, String eventStatus) {

        // Applies eventStatus to each listed event by messageId, skipping entries that
        // UtilsGeneral.isEmpty rejects and those without a messageId. updateEventStatus logs its
        // own failures, so one bad row does not stop the rest. Each update is a separate statement
        // outside any transaction.
        try {
            if (!UtilsGeneral.isEmpty(arrayListEvent)) {
                for (ModelEvent mEvent : arrayListEvent) {

                    if (!UtilsGeneral.isEmpty(mEvent)) {
                        String messageId = mEvent.getMessageId();
                        if (!TextUtils.isEmpty(messageId)) {
                            updateEventStatus(messageId, eventStatus);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_UPDATE_SENTED_EVENTS_STATUS, true, false, null);
        }
    }

    /**
     * Update Event Status
     *
     * @param messageId   is messageId of event
     * @param eventStatus is status of event
     */
    public synchronized int updateEventStatus(String messageId, String eventStatus) {
        // The result is the number of rows mDB.update changed, matched on messageId, so it can
        // exceed 1 when rows share an id. It is 0 when nothing matches, the handle is unusable or
        // the update throws.
        int updateResult = 0;

        try {
            ContentValues values = new ContentValues();
            values.put("eventStatus", eventStatus);

            if (mDB != null && mDB.isOpen()) {
                // updating row
                updateResult = mDB.update("Events", values,
                        "messageId = ?", new String[]{messageId});
            }

        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_UPDATE_EVENT_STATUS, true, false, null);
        }

        return updateResult;
    }

    /**********************
     * Delete Queries
     **********************/

    /**
     * Delete Event
     *
     * @param messageId is messageId of event
     */
    public synchronized int deleteEvent(String messageId) {
        // Returns how many rows with this messageId were deleted: 0 when none match, the handle is
        // unusable or the delete throws.
        int deleteResult = 0;

        try {

            if (mDB != null && mDB.isOpen()) {
                deleteResult = mDB.delete("Events",
                        "messageId = ?", new String[]{messageId});
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_EVENT, true, false, null);
        }

        return deleteResult;
    }

    /**
     * Delete Oldest Event
     *
     * @return boolean true if oldest event successfully removed from Table, or false in case of failure
     */
    public synchronized boolean deleteOldestEvent() {
        // execSQL reports no row count, so true only means the statement ran. On an empty table
        // MIN(_id) is NULL, nothing matches, and the result is still true.
        boolean isEventDeleted = true;

        try {
            if (mDB != null && mDB.isOpen()) {
                mDB.execSQL("DELETE FROM Events WHERE _id=(SELECT MIN(_id) FROM Events)");
            } else {
                isEventDeleted = false;
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_OLDEST_EVENT, true, false, null);

            isEventDeleted = false;
        }

        return isEventDeleted;
    }

    /**
     * Delete all sent event
     *
     * @param arrayListEvent is list of event
     */
    public synchronized void deleteAllSentedEvents(ArrayList<ModelEvent> arrayListEvent) {
        // Deletes each listed event by messageId through deleteEvent, skipping the same entries as
        // updateEventsStatus. deleteEvent catches its own errors, so one failed delete does not
        // stop the loop.
        try {
            if (!UtilsGeneral.isEmpty(arrayListEvent)) {
                for (ModelEvent mEvent : arrayListEvent) {

                    if (!UtilsGeneral.isEmpty(mEvent)) {
                        String messageId = mEvent.getMessageId();
                        if (!TextUtils.isEmpty(messageId)) {
                            deleteEvent(messageId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_ALL_SENTED_EVENTS, true, false, null);
        }
    }

    /**
     * Delete All Events
     */
    public synchronized int deleteAllEvents() {
        int deleteResult = 0;

        try {

            if (mDB != null && mDB.isOpen()) {
                // A null where clause deletes every row, and delete then returns the number
                // removed.
                deleteResult = mDB.delete("Events", null, null);
            }

        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_ALL_EVENTS, true, false, null);
        }

        return deleteResult;
    }
}
