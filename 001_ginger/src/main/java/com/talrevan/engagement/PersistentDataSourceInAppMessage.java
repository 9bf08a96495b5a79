/*
 * Keeps in-app messages in the SQLite table InAppMessages. Each row holds a message id, its data
 * map as JSON text, the type description and sub type taken from the message's IAM type, campaign,
 * experiment and variant ids, and the appearance event tied to it. Rows are written by
 * addInAppMessage or rewritten by updateInAppMessage, which matches on appearance event rather
 * than message id. Readers look a message up by message id, by appearance event or by sub type
 * (the oldest such row or all of them), and rebuild ModelInAppMessageBase objects from fixed
 * column positions. Every public method is synchronized on the instance, shares the handle given
 * to the constructor, and logs its own exceptions through ExceptionLoggerBase instead of throwing.
 */
package com.talrevan.engagement;


import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Manage InAppMessage SQL Table Operations
 */
class PersistentDataSourceInAppMessage {

    private static final String LOG_TAG = PersistentDataSourceInAppMessage.class.getSimpleName();

    /**
     * Operation labels passed to ExceptionLoggerBase; loadInboxTriggerMessage and
     * loadDelayedMessage log under the same label.
     */
    private static final String ERROR_ADD_IN_APP_MESSGAE = "Add In App Messgae";
    private static final String ERROR_LOAD_IN_APP_MESSGAE = "Load In App Messgae";
    private static final String ERROR_GET_OLDEST_IN_APP_MESSGAE = "Get Oldest In App Messgae";
    private static final String ERROR_LOAD_ALL_IN_APP_MESSGAES = "Load All In App Messgaes";
    private static final String ERROR_UPDATE_IN_APP_MESSGAE = "Update In App Messgae";
    private static final String ERROR_DELETE_IAM_IN_APP_MESSGAE = "Delete In App Messgae";
    private static final String ERROR_DELETE_OLDEST_IN_APP_MESSGAE = "Delete Oldest In App Messgae";
    private static final String ERROR_DELETE_ALL_IN_APP_MESSGAES = "Delete All In App Messgaes";

    private Context mContext;
    /**
     * Caller-owned handle; each method checks on every call that it is non-null and open, and
     * otherwise returns its empty result.
     */
    private SQLiteDatabase mDB;

    public PersistentDataSourceInAppMessage(Context mContext, SQLiteDatabase mDB) {
        this.mContext = mContext;
        this.mDB = mDB;
    }

    /**********************
     * Isert Queries
     **********************/

    /**
     * Function to add new in-app message to SQLite
     *
     * @param iModelInAppMessageBase is used to add In-App message data to SqLite
     * @return boolean true if In-App message successfully added in Table, or false in case of failure
     */
    public synchronized boolean addInAppMessage(ModelInAppMessageBase iModelInAppMessageBase, String appearanceEvent) {

        // True when the handle was open and no exception occurred. The insert result is discarded,
        // so a row ignored on conflict still gives true. A null message or a null IAM type throws
        // inside the try and yields false after logging.
        boolean isInAppAdded = true;

        try {
            if (mDB != null && mDB.isOpen()) {

                JSONObject dataJSON = new JSONObject();
                UtilsJSON.mapToJSONObject(dataJSON, iModelInAppMessageBase.getData());

                ContentValues values = new ContentValues();
                values.put("messageId", iModelInAppMessageBase.getMessageId());
                values.put("data", dataJSON.toString());
                // type stores the IAM type's description and subType its sub type. Readers rebuild
                // the type from the description with EnumIAMType.getIAMType, while the sub-type
                // queries below filter on subType only.
                values.put("type", iModelInAppMessageBase.getIamType().getDescription());
                values.put("subType", iModelInAppMessageBase.getIamType().getSubType());
                values.put("campaignId", iModelInAppMessageBase.getCampaignId());
                values.put("experimentId", iModelInAppMessageBase.getExperimentId());
                values.put("variantId", iModelInAppMessageBase.getVariantId());

                // The appearance event is stored with the message so that loadDelayedMessage and
                // updateInAppMessage can find it by that key.
                values.put("appearanceEvent", appearanceEvent);

                // 4 is used for CONFLICT_IGNORE
                mDB.insertWithOnConflict("InAppMessages", null, values, 4);

            } else {
                isInAppAdded = false;
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_ADD_IN_APP_MESSGAE, true, false, null);

            isInAppAdded = false;
        }

        return isInAppAdded;
    }

    /**********************
     * Update Queries
     **********************/

    /**
     * Function to update in-app message in SQLite
     *
     * @param iModelInAppMessageBase is used to update In-App message data in SqLite
     */
    public synchronized int updateInAppMessage(ModelInAppMessageBase iModelInAppMessageBase, String appearanceEvent) {
        // Returns the number of rows changed. It is 0 when the handle is unusable or the update
        // throws, and also 0 when no row has this appearance event, because nothing is inserted
        // here.
        int updateResult = 0;

        try {

            if (mDB != null && mDB.isOpen()) {

                JSONObject dataJSON = new JSONObject();
                UtilsJSON.mapToJSONObject(dataJSON, iModelInAppMessageBase.getData());

                ContentValues values = new ContentValues();
                values.put("messageId", iModelInAppMessageBase.getMessageId());
                values.put("data", dataJSON.toString());
                values.put("type", iModelInAppMessageBase.getIamType().getDescription());
                values.put("subType", iModelInAppMessageBase.getIamType().getSubType());
                values.put("campaignId", iModelInAppMessageBase.getCampaignId());
                values.put("experimentId", iModelInAppMessageBase.getExperimentId());
                values.put("variantId", iModelInAppMessageBase.getVariantId());
                values.put("appearanceEvent", appearanceEvent);

                // Matching is on appearanceEvent, so every row stored under this event is
                // overwritten with the given message, its messageId included.
                updateResult = mDB.update("InAppMessages", values,
                        "appearanceEvent = ?", new String[]{appearanceEvent});
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_UPDATE_IN_APP_MESSGAE, true, false, null);
        }

        return updateResult;
    }


    /**********************
     * Get Queries
     **********************/

    public synchronized ModelInAppMessageBase loadInboxTriggerMessage(String messageId) {

        // Returns the first row with this messageId, or null when there is none, the handle is
        // unusable or reading fails.
        ModelInAppMessageBase mInAppMessage = null;

        try {
            if (mDB != null && mDB.isOpen()) {

                // The explicit projection fixes the positions read below: 0 is _id, 1 to 7 are
                // read, and 8 (appearanceEvent) is selected but not read back.
                Cursor c = mDB.query("InAppMessages",
                        new String[]{
                                "_id",
                                "messageId",
                                "data",
                                "type",
                                "subType",
                                "campaignId",
                                "experimentId",
                                "variantId",
                                "appearanceEvent"
                        },
                        "messageId=?", new String[]{messageId},
                        null, null, null, null);

                // Read First Item
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {

                    mInAppMessage = new ModelInAppMessageBase();
                    mInAppMessage.setMessageId(c.getString(1));

                    String appDataJSONString = c.getString(2);
                    mInAppMessage.setData(UtilsJSON.jsonObjectStringToMap(appDataJSONString));

                    mInAppMessage.setIamType(EnumIAMType.getIAMType(c.getString(3)));

                    // The sub type is applied only when the stored description resolved to a type;
                    // an unknown description leaves the message with a null type.
                    if (mInAppMessage.getIamType() != null) {
                        mInAppMessage.getIamType().setSubType(c.getString(4));
                    }

                    mInAppMessage.setCampaignId(c.getInt(5));
                    mInAppMessage.setExperimentId(c.getInt(6));
                    mInAppMessage.setVariantId(c.getInt(7));
                }

                // Release Resources
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_LOAD_IN_APP_MESSGAE, true, false, null);

            mInAppMessage = null;
        }

        return mInAppMessage;
    }

    /**
     * Function to get the saved in-app message for an appearance event from SQLite
     *
     * @return the saved IAM, or null if none was found
     */
    public synchronized ModelInAppMessageBase loadDelayedMessage(String appearanceEvent) {

        // Same reconstruction as loadInboxTriggerMessage but keyed on the appearance event. When
        // several rows share the event, only the first row the cursor returns is used.
        ModelInAppMessageBase mInAppMessage = null;

        try {
            if (mDB != null && mDB.isOpen()) {

                Cursor c = mDB.query("InAppMessages",
                        new String[]{
                                "_id",
                                "messageId",
                                "data",
                                "type",
                                "subType",
                                "campaignId",
                                "experimentId",
                                "variantId",
                                "appearanceEvent"
                        },
                        "appearanceEvent=?", new String[]{appearanceEvent},
                        null, null, null, null);

                // Read First Item
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {

                    mInAppMessage = new ModelInAppMessageBase();
                    mInAppMessage.setMessageId(c.getString(1));

                    String appDataJSONString = c.getString(2);
                    mInAppMessage.setData(UtilsJSON.jsonObjectStringToMap(appDataJSONString));

                    mInAppMessage.setIamType(EnumIAMType.getIAMType(c.getString(3)));

                    if (mInAppMessage.getIamType() != null) {
                        mInAppMessage.getIamType().setSubType(c.getString(4));
                    }

                    mInAppMessage.setCampaignId(c.getInt(5));
                    mInAppMessage.setExperimentId(c.getInt(6));
                    mInAppMessage.setVariantId(c.getInt(7));
                }

                // Release Resources
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_LOAD_IN_APP_MESSGAE, true, false, null);

            mInAppMessage = null;
        }

        return mInAppMessage;
    }

    /**
     * Function to get oldest In-App message from SQLite
     *
     * @return ModelInAppMessageBase is used return oldest In-App message added on table
     */
    public synchronized ModelInAppMessageBase getOldestInAppMessage(String iamTypeName) {

        // Picks the row with the smallest _id among those whose subType equals iamTypeName.
        // String.valueOf turns a null name into the text "null", which matches only rows stored
        // with that literal sub type. Returns null when no row matches.
        ModelInAppMessageBase mInAppMessage = null;

        try {
            if (mDB != null && mDB.isOpen()) {

                // Select Oldest Row (Minimum Id) in the Table
                String selectQuery = "SELECT * FROM InAppMessages WHERE _id=(SELECT MIN(_id) FROM InAppMessages WHERE subType=?)";

                // Get Data
                Cursor c = mDB.rawQuery(selectQuery, new String[]{String.valueOf(iamTypeName)});

                // Read First Item
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {

                    // SELECT * is read by the same positions as the explicit projections above, so
                    // these methods depend on the table keeping that column order.
                    mInAppMessage = new ModelInAppMessageBase();
                    mInAppMessage.setMessageId(c.getString(1));

                    String appDataJSONString = c.getString(2);
                    mInAppMessage.setData(UtilsJSON.jsonObjectStringToMap(appDataJSONString));

                    mInAppMessage.setIamType(EnumIAMType.getIAMType(c.getString(3)));

                    if (mInAppMessage.getIamType() != null) {
                        mInAppMessage.getIamType().setSubType(c.getString(4));
                    }

                    mInAppMessage.setCampaignId(c.getInt(5));
                    mInAppMessage.setExperimentId(c.getInt(6));
                    mInAppMessage.setVariantId(c.getInt(7));
                }

                // Release Resources
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_GET_OLDEST_IN_APP_MESSGAE, true, false, null);

            mInAppMessage = null;
        }

        return mInAppMessage;
    }

    /**
     * Function to get local saved in-app messages from SQLite
     *
     * @return arrayListInboxInAppMessage local saved IAM
     */
    public synchronized ArrayList<ModelInAppMessageBase> loadAllInAppMessage(String iamTypeName) {

        // Null when the handle is unusable or reading fails; an empty list when no row has this
        // sub type. The query has no ORDER BY, so SQLite does not guarantee the order of the list.
        ArrayList<ModelInAppMessageBase> arrayListInboxInAppMessage = null;

        try {
            if (mDB != null && mDB.isOpen()) {

                arrayListInboxInAppMessage = new ArrayList<>();

                String selectQuery = "SELECT * FROM InAppMessages WHERE subType=?";

                Cursor c = mDB.rawQuery(selectQuery, new String[]{String.valueOf(iamTypeName)});

                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                    do {

                        ModelInAppMessageBase mInAppMessage = new ModelInAppMessageBase();
                        mInAppMessage.setMessageId(c.getString(1));

                        String appDataJSONString = c.getString(2);
                        mInAppMessage.setData(UtilsJSON.jsonObjectStringToMap(appDataJSONString));

                        mInAppMessage.setIamType(EnumIAMType.getIAMType(c.getString(3)));

                        if (mInAppMessage.getIamType() != null) {
                            mInAppMessage.getIamType().setSubType(c.getString(4));
                        }

                        mInAppMessage.setCampaignId(c.getInt(5));
                        mInAppMessage.setExperimentId(c.getInt(6));
                        mInAppMessage.setVariantId(c.getInt(7));

                        arrayListInboxInAppMessage.add(mInAppMessage);

                    } while (c.moveToNext());
                }

                // Release Resources
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_LOAD_ALL_IN_APP_MESSGAES, true, false, null);

            // Any failure, even on a late row, discards the messages already built and returns
            // null.
            arrayListInboxInAppMessage = null;
        }

        return arrayListInboxInAppMessage;
    }

    /**********************
     * Delete Queries
     **********************/

    /**
     * Function to delete in-app message in SQLite
     *
     * @param messageId is used to delete In-App message data from SqLite
     */
    public synchronized int deleteInAppMessage(String messageId) {
        // Returns the number of rows removed for this messageId: 0 when none matched, the handle
        // is unusable or the delete throws.
        int deleteResult = 0;

        try {
            if (mDB != null && mDB.isOpen()) {
                deleteResult = mDB.delete("InAppMessages",
                        "messageId=?", new String[]{messageId});
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_IAM_IN_APP_MESSGAE, true, false, null);
        }

        return deleteResult;
    }

    /**
     * Function to delete oldest In-App message from SQLite
     *
     * @param iamTypeName IAM type name
     */
    public synchronized void deleteOldestInAppMessage(String iamTypeName) {

        // Removes the row that getOldestInAppMessage would return for the same name. execSQL gives
        // no count, an unmatched sub type deletes nothing, and errors are only logged, so the
        // caller cannot tell whether a row was removed.
        try {
            if (mDB != null && mDB.isOpen()) {
                mDB.execSQL("DELETE FROM InAppMessages WHERE _id=(SELECT MIN(_id) FROM InAppMessages WHERE subType=?)",
                        new Object[]{String.valueOf(iamTypeName)});
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_OLDEST_IN_APP_MESSGAE, true, false, null);
        }
    }

    /**
     * Delete the in-app messages matching the given sub type and message id
     */
    public synchronized int deleteAllInAppMessages(String iamTypeName, String messageId) {
        // A row is removed only when both its subType and its messageId match, so despite taking a
        // sub type this removes at most the rows stored for one message. It returns that count, or
        // 0 when the handle is unusable or the delete throws.
        int deleteResult = 0;

        try {
            if (mDB != null && mDB.isOpen()) {
                deleteResult = mDB.delete("InAppMessages",
                        "subType=? AND messageId=?"
                        , new String[]{iamTypeName, messageId});
            }
        } catch (Exception e) {
            ExceptionLoggerBase mExceptionLog = new ExceptionLoggerBase();
            mExceptionLog.Log(mContext, e, ERROR_DELETE_ALL_IN_APP_MESSGAES, true, false, null);
        }
        return deleteResult;
    }
}
