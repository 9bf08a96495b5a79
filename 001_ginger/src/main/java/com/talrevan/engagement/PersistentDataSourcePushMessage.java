/*
 * Stores, reads and deletes push message rows in the PushMessages SQLite table, each row holding a
 * notification id, meta data and operable data. The caller owns the SQLiteDatabase given to the
 * constructor. Every method first checks that it is non-null and open, and otherwise returns its
 * failure value (false, null or 0) without touching the table. All public methods are synchronized
 * on the instance, so calls through one instance run one at a time. Caught exceptions are passed
 * to ExceptionLoggerBase with the matching error label and turned into the same failure values.
 */
package com.talrevan.engagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

class PersistentDataSourcePushMessage {
    private static final String LOG_TAG = PersistentDataSourcePushMessage.class.getSimpleName();
    /**
     * Labels passed to the exception logger so each logged failure names the operation that raised
     * it.
     */
    private static final String ERROR_ADD_PUSH_MESSGAE = "Add Push Messgae";
    private static final String ERROR_LOAD_PUSH_MESSGAE = "Load Push Messgae";
    private static final String ERROR_LOAD_ALL_PUSH_MESSGAES = "Load All Push Messgaes";
    private static final String ERROR_DELETE_PUSH_MESSGAE = "Delete Push Messgae";
    private static final String ERROR_DELETE_ALL_PUSH_MESSGAES = "Delete All Push Messgaes";

    /**
     * Database supplied by the caller; nothing in this class opens or closes it.
     */
    private SQLiteDatabase mDB;
    /**
     * Used only when logging caught exceptions.
     */
    private Context mContext;

    public PersistentDataSourcePushMessage(Context context, SQLiteDatabase db) {
        mContext = context;
        mDB = db;
    }

    /**
     * True only means the database was open and the insert threw nothing. With CONFLICT_IGNORE, a
     * row that breaks a table constraint is skipped and still reports true.
     */
    public synchronized boolean addPushMessage(ModelPushMessage message) {
        try {
            if (mDB != null && mDB.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("notificationId", message.getNotificationId());
                values.put("metaData", message.getMetaData());
                values.put("operableData", message.getOperableData());
                mDB.insertWithOnConflict("PushMessages", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ExceptionLoggerBase exceptionHandler = new ExceptionLoggerBase();
            exceptionHandler.Log(mContext, e, ERROR_ADD_PUSH_MESSGAE, true, false, null);
            return false;
        }
    }

       /**
        * Returns every row as a list, which is empty when the table has none. Returns null when
        * the database is closed or an error is caught, so callers must tell null apart from an
        * empty list.
        */
       public synchronized ArrayList<ModelPushMessage> loadAllPushMessages() {
        ArrayList<ModelPushMessage> result = null;

        try {
            if (mDB != null && mDB.isOpen()) {
                result = new ArrayList<ModelPushMessage>();
                Cursor cursor = mDB.rawQuery("SELECT * FROM PushMessages", null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            ModelPushMessage modelPushMessage = new ModelPushMessage();
                            // Columns are read by position from SELECT *, so the table must keep
                            // the order _id, notificationId, metaData, operableData (the order of
                            // loadPushMessage's projection). Index 0, the _id, is skipped.
                            modelPushMessage.setNotificationId(cursor.getInt(1));
                            modelPushMessage.setMetaData(cursor.getString(2));
                            modelPushMessage.setOperableData(cursor.getString(3));
                            result.add(modelPushMessage);
                        } while (cursor.moveToNext());
                    }
                }
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase exceptionHandler = new ExceptionLoggerBase();
            exceptionHandler.Log(mContext, e, ERROR_LOAD_ALL_PUSH_MESSGAES, true, false, null);
            result = null;
        }

        return result;
    }

    /**
     * Looks up by notificationId, not by the _id key, and builds a model from the first matching
     * row only. Returns null for no match, a closed database or a caught error.
     */
    public synchronized ModelPushMessage loadPushMessage(int pushId) {
        Cursor cursor;
        ModelPushMessage modelPushMessage;

        try {
            if (mDB != null && mDB.isOpen()) {
                cursor = mDB.query("PushMessages",
                            new String[]{"_id", "notificationId", "metaData", "operableData"},
                            "notificationId=?",
                            new String[]{String.valueOf(pushId)},
                            null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        modelPushMessage = new ModelPushMessage();
                        modelPushMessage.setNotificationId(cursor.getInt(1));
                        modelPushMessage.setMetaData(cursor.getString(2));
                        modelPushMessage.setOperableData(cursor.getString(3));
                        // The cursor is closed before the early return, because the close further
                        // down is not reached on this path.
                        if ((cursor != null) && (!cursor.isClosed())) {
                            cursor.close();
                        }
                        return modelPushMessage;
                    }
                }
                if ((cursor != null) && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            ExceptionLoggerBase exceptionHandler = new ExceptionLoggerBase();
            exceptionHandler.Log(mContext, e, ERROR_LOAD_PUSH_MESSGAE, true, false, null);
        }

        return null;
    }

    /**
     * Returns how many rows have a notificationId equal to pushId. 0 covers no match, a closed
     * database and a caught error alike.
     */
    public synchronized int deletePushMessage(int pushId) {
        try {
            if (mDB != null && mDB.isOpen()) {
                return mDB.delete("PushMessages",
                            "notificationId = ?",
                            new String[]{String.valueOf(pushId)});
            }
        } catch (Exception e) {
            ExceptionLoggerBase exceptionHandler = new ExceptionLoggerBase();
            exceptionHandler.Log(mContext, e, ERROR_DELETE_PUSH_MESSGAE, true, false, null);
        }

        return 0;
    }

    public synchronized int deleteAllPushMessages() {
        try {
            if (mDB != null && mDB.isOpen()) {
                // A null where clause deletes every row, and the return value is the count
                // removed.
                return mDB.delete("PushMessages", null, null);
            }
        } catch (Exception e) {
            ExceptionLoggerBase exceptionHandler = new ExceptionLoggerBase();
            exceptionHandler.Log(mContext, e, ERROR_DELETE_ALL_PUSH_MESSGAES, true, false, null);
        }

        return 0;
    }
}
