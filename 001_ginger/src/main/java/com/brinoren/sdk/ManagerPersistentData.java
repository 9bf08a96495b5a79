/*
 * Owns the app's SQLite database description and exposes event and push message storage on it. On
 * construction it reads a JSON description from shared preferences. If none exists, or the stored
 * name differs from "Brinoren.db", it builds a fresh description with that name, version 1 and the
 * events and push message tables, saves it back and opens the helper on it. In the differing-name
 * case it also deletes the old database file. Every data method then wraps a new data source
 * object around a handle from the helper and delegates the work to it.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class ManagerPersistentData extends ModelManager {
	private static final String LOG_TAG = ManagerPersistentData.class.getSimpleName();
	/**
	 * Set during construction and replaced by upgradeDatabase; all data methods go through it, so
	 * they need construction to have finished.
	 */
	private PersistentDataHelper mPersistentDataHelper = null;
	private Context mContext 								   = null;

	ManagerPersistentData(Context context) {
		super(EnumTBSdkClassType.PERSISTENT);
		construct(context);
	}

	@Override protected void construct(Context context) {
		mContext = context;
		// Whether a description was stored decides between reusing it and creating a new one.
		boolean isDatabaseExists = FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isDatabaseExists();
		if (isDatabaseExists) {
			PersistentDataModelDatabase dbInfo = loadDatabase();
			// A stored description with an empty name falls through the check below and is used
			// unchanged.
			mPersistentDataHelper = new PersistentDataHelper(context, dbInfo);
			// If db's name is not null and not match the current db's name
			if (!TextUtils.isEmpty(dbInfo.getName()) && dbInfo.getName().compareTo("Brinoren.db") != 0) {
				// create a new db
				mPersistentDataHelper = new PersistentDataHelper(context, createNewDatabase());
				// The replacement description is saved and its helper built before the old file is
				// removed, so the discarded helper is the only one tied to the deleted name.
				context.deleteDatabase(dbInfo.getName());
			}
		} else {
			// If db isn't exists, we will create a new one
			mPersistentDataHelper = new PersistentDataHelper(context, createNewDatabase());
		}
	}

	private PersistentDataModelDatabase loadDatabase() {
		return FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).loadDatabase();
	}

	private void saveDatabase(String json) {
		FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).saveDatabase(json);
	}

	/**
	 * construct and upgradeDatabase compare against the same name literal, and upgradeDatabase
	 * against version 1, so all of these must change together.
	 */
	private void initializeDatabase(PersistentDataModelDatabase dbInfo) {
		dbInfo.setName("Brinoren.db");
		dbInfo.setVersion(1);
	}

	private void buildDatabaseTables(PersistentDataModelDatabase dbInfo) {
		PersistentDataFactory.buildEventsTable(dbInfo);
		PersistentDataFactory.buildPushMessageTable(dbInfo);
	}

	/**
	 * Rebuilds the description only when the stored one has the current name and a version below
	 * 1. A stored version of 0 gets a new helper and a saved version 1; a stored version of 1
	 * keeps the current helper.
	 */
	public void upgradeDatabase(Context context) {
		boolean isDatabaseExists = FactoryManager.getInstance().getManager(ManagerSharedPreferences.class).isDatabaseExists();
		if (isDatabaseExists) {
			String currDBName = loadDatabase().getName();
			if (!TextUtils.isEmpty(currDBName)) {
				int currDBVersion = loadDatabase().getVersion();
				// If the new db has a newer version
				if (currDBName.compareTo("Brinoren.db") == 0 && currDBVersion < 1) {
					mPersistentDataHelper = new PersistentDataHelper(context, createNewDatabase());
				}
			}
		}
	}

	/**
	 * The description is saved to preferences before it is returned, so a later construct finds it
	 * and takes the reuse path.
	 */
	private PersistentDataModelDatabase createNewDatabase() {
		PersistentDataModelDatabase dbInfo = new PersistentDataModelDatabase();
		initializeDatabase(dbInfo);
		buildDatabaseTables(dbInfo);
		saveDatabase(dbInfo.toJson());
		return dbInfo;
	}

	public boolean addEvent(ModelEvent modelEvent){
		// Each call opens a new data source on a writable handle; nothing is cached between calls.
		return (new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).addEvent(modelEvent);
	}
	
	public ModelEvent getOldestEvent(){
		return (new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).getOldestEvent();
	}
	
	public ArrayList<ModelEvent> loadAllEvents(){
		return (new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).loadAllEvents();
	}
	
	public void updateEventStatus(String id, String eventStatus){
		(new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).updateEventStatus(id, eventStatus);
	}
	
	public void updateSentedEventsStatus(ArrayList<ModelEvent> modelEventList){
		(new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).updateSentedEventsStatus(modelEventList);
	}
	
	public void deleteOldestEvent(){
		(new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).deleteOldestEvent();
	}
	
	public void deleteEvent(String id){
		(new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).deleteEvent(id);
	}
	
	public void deleteAllSentedEvents(ArrayList<ModelEvent> modelEventList){
		(new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).deleteAllSentedEvents(modelEventList);
	}

	public void deleteAllEvents(){
		(new PersistentDataSourceEvent(mContext,mPersistentDataHelper.getWritableDatabase())).deleteAllEvents();
	}
	
	public void addPushMessage(ModelPushMessage modelPushMessage){
		(new PersistentDataSourcePushMessage(mContext,mPersistentDataHelper.getWritableDatabase())).addPushMessage(modelPushMessage);
	}
	
	public ModelPushMessage loadPushMessage(int notificationCode){
		// The only load that asks for a readable handle; the other loads use writable ones.
		return (new PersistentDataSourcePushMessage(mContext,mPersistentDataHelper.getReadableDatabase())).loadPushMessage(notificationCode);
	}
	
	public ArrayList<ModelPushMessage> loadAllPushMessages(){
		return (new PersistentDataSourcePushMessage(mContext,mPersistentDataHelper.getWritableDatabase())).loadAllPushMessages();
	}
	
	/**
	 * Only the push message deletes are synchronized on this object; the other data methods are
	 * not.
	 */
	public synchronized void deletePushMessage(int notificationCode){
		(new PersistentDataSourcePushMessage(mContext,mPersistentDataHelper.getWritableDatabase())).deletePushMessage(notificationCode);
	}
	
	public synchronized void deleteAllPushMessages(){
		(new PersistentDataSourcePushMessage(mContext,mPersistentDataHelper.getWritableDatabase())).deleteAllPushMessages();
	}
	
	/**
	 * Returns the size in bytes of the file named in the stored description; File.length gives 0
	 * when that file does not exist.
	 */
	public long getDBFileSize(Context context){
		PersistentDataModelDatabase dbInfo = loadDatabase();    //get peristent database info from shared preferences
	    String dbName = dbInfo.getName();                       //get database name
        File dbFile = context.getDatabasePath(dbName);          //get database as file from the specified database name
        long dbLength = dbFile.length();                        //get database file length
        return dbLength;
	}
	
	/**
	 * Writes each non-null event into the given database through a fresh data source; a null or
	 * empty list does nothing.
	 */
	public void copyOldDBEventsIfExists(Context context, SQLiteDatabase newDB, ArrayList<ModelEvent> oldDBEvents){
		if(!UtilsGeneral.isEmpty(oldDBEvents)){
        		/*put old DB's events into new DB if exists*/
        		for(ModelEvent event : oldDBEvents){
        			if(event != null)
        			(new PersistentDataSourceEvent(context,newDB)).addEvent(event);
        		}
        	}
	}

	/**
	 * Does the same as the event copy, for push messages: each non-null entry is added through a
	 * fresh data source, and an empty list is skipped.
	 */
	public void copyOldDBPushMessagesIfExists(Context context, SQLiteDatabase newDB, ArrayList<ModelPushMessage> oldDBPushMessages){
		if(!UtilsGeneral.isEmpty(oldDBPushMessages)){
        		/*put old DB's push message into new DB if exists*/
        		for(ModelPushMessage pushMessage : oldDBPushMessages){
        			 if(pushMessage != null)
        			(new PersistentDataSourcePushMessage(context,newDB)).addPushMessage(pushMessage);
        		}
        	}
	}
	
}
