/*
 * Stores push messages as rows of the PushMessages table in an SQLiteDatabase supplied by the
 * caller, keyed by notificationId with metaData and operableData columns. Every public method is
 * synchronized on the instance, so calls through one object never overlap. Each method catches its
 * own exceptions, logs them through UtilsExceptionLogger under its label, and returns a default:
 * an empty list, a blank ModelPushMessage or 0.
 */
package com.brinoren.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PersistentDataSourcePushMessage {
	
	private static final String LOG_TAG = PersistentDataSourcePushMessage.class.getSimpleName();
	
	private static final String ERROR_ADD_PUSH_MESSGAE = "Add Push Messgae";
	private static final String ERROR_LOAD_ALL_PUSH_MESSGAES = "Load All Push Messgaes";
	private static final String ERROR_LOAD_PUSH_MESSGAE = "Load Push Messgae";
	private static final String ERROR_DELETE_PUSH_MESSGAE ="Delete Push Messgae";
	private static final String ERROR_DELETE_ALL_PUSH_MESSGAES ="Delete All Push Messgaes";
	
	/**
	 * Set by the constructor and never reassigned. The add and delete methods test it for null;
	 * the two load methods call it directly.
	 */
	private SQLiteDatabase mDB;
	private Context mContext;
	
	/**
	 * Neither argument is checked. A null db makes add and both deletes do nothing.
	 */
	public PersistentDataSourcePushMessage(Context context, SQLiteDatabase db) {
		mContext = context;
		mDB = db;
	}
	
	public synchronized void addPushMessage(ModelPushMessage pushMessage) {
		try {
			ContentValues values = new ContentValues();
			values.put("notificationId", pushMessage.getNotificationId());
			values.put("metaData", pushMessage.getMetaData());
			values.put("operableData", pushMessage.getOperableData());
			
			if (mDB != null) {
				// An already stored notification id keeps its existing row
				mDB.insertWithOnConflict("PushMessages", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
		catch (Exception e) {
			new UtilsExceptionLogger().Log(mContext, e, ERROR_ADD_PUSH_MESSGAE, true, false, null);
		}
	}
	
	/**
	 * Returns a new list on every call, empty when the table has no rows or the query fails. The
	 * getCount test means moveToFirst is only tried on a non-empty result.
	 */
	public synchronized ArrayList<ModelPushMessage> loadAllPushMessages() {
		ArrayList<ModelPushMessage> pushMessages = new ArrayList<ModelPushMessage>();
		Cursor cursor = null;
		try {
			String selectQuery = "SELECT * FROM PushMessages";
			cursor = mDB.rawQuery(selectQuery, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							ModelPushMessage pushMessage = new ModelPushMessage();
							// SELECT * is read by position, so indexes 1 to 3 must be
							// notificationId, metaData and operableData in table order. Text that
							// UtilsFormat.isValidNumber rejects becomes id 0, while "42" gives 42.
							pushMessage.setNotificationId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(1)) ? Integer.parseInt(cursor.getString(1)) : 0);
							pushMessage.setMetaData(cursor.getString(2));
							pushMessage.setOperableData(cursor.getString(3));
							pushMessages.add(pushMessage);
						} 
						while (cursor.moveToNext()); 
					}
				}
			}
		}
		catch (Exception e) {
			new UtilsExceptionLogger().Log(mContext, e, ERROR_LOAD_ALL_PUSH_MESSGAES, true, false, null);
		}
		finally {
			// Closed in finally, so the cursor is released even when reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return pushMessages;
	}
	
	/**
	 * Never returns null. With no matching row, the caller gets a ModelPushMessage whose fields
	 * were never set. When several rows match, only the first is read.
	 */
	public synchronized ModelPushMessage loadPushMessage(int notificationId) {
		ModelPushMessage pushMessage = new ModelPushMessage();
		Cursor cursor = null;
		try {
			// The explicit projection fixes the column order, so index 1 is notificationId,
			// matching the positions read in loadAllPushMessages.
			cursor = mDB.query("PushMessages", 
					new String[] {
							"_id", 
							"notificationId", 
							"metaData", 
							"operableData"}, 
						"notificationId=?",
						new String[] { String.valueOf(notificationId)}, null, null, null, null);
			
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					pushMessage.setNotificationId(UtilsFormat.isValidNumber(Integer.class, cursor.getString(1)) ? Integer.parseInt(cursor.getString(1)) : 0);
					pushMessage.setMetaData(cursor.getString(2));
					pushMessage.setOperableData(cursor.getString(3));
				}
			}
		}
		catch (Exception e) {
			new UtilsExceptionLogger().Log(mContext, e, ERROR_LOAD_PUSH_MESSGAE, true, false, null);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pushMessage;
	}
	
	/**
	 * Returns the number of rows deleted for this id: 0 when none matched, mDB is null or the
	 * delete threw.
	 */
	public synchronized int deletePushMessage(int notificationId) {
		int rowsNumber = 0;
		try {
			if (mDB != null) {
				rowsNumber = mDB.delete("PushMessages", "notificationId = ?", 
						new String[] { String.valueOf(notificationId) });
			}
		}
		catch (Exception e) {
			new UtilsExceptionLogger().Log(mContext, e, ERROR_DELETE_PUSH_MESSGAE, true, false, null);
		}
		return rowsNumber;
	}
	
	public synchronized int deleteAllPushMessages() {
		int rowsNumber = 0;
		try {
			if (mDB != null) {
				// A null where clause removes every row in the table.
				rowsNumber = mDB.delete("PushMessages", null, null);
			}
		}
		catch (Exception e) {
			new UtilsExceptionLogger().Log(mContext, e, ERROR_DELETE_ALL_PUSH_MESSGAES, true, false, null);
		}
		return rowsNumber;
	}

}
