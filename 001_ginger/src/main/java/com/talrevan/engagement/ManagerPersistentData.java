/*
 * Owns the SQLite store for events, push messages, in-app messages and campaigns. Construction
 * stores the Context and starts DatabaseBuilderTask, which on a background thread reads the
 * database description kept in shared preferences, creates a new one (named "gme.db", version 4,
 * four tables) when none is stored or the stored name differs, and sets mPersistentDataHelper.
 * Each data method opens a database from that helper and delegates to a per-table data source
 * created for that call; while the helper is null they do nothing and return false, -1 or null.
 * upgradeDatabase swaps in a helper over a rebuilt description when the stored version is below 4.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Manager registered as EnumManagerType.PERSISTENT and fetched by other code through
 * FactoryManager, as ManagerNotification does when saving push messages.
 */
class ManagerPersistentData extends ModelManager {

    private final static String LOG_TAG = ManagerPersistentData.class.getSimpleName();
    /**
     * Null until DatabaseBuilderTask or upgradeDatabase assigns it; every data method and
     * isTableExists check it before touching SQLite.
     */
    private PersistentDataHelper mPersistentDataHelper;
    private Context mContext;

    /**
     * Calls construct, so the background setup starts as soon as the manager is created.
     */
    ManagerPersistentData(Context context) {
        super(EnumManagerType.PERSISTENT);
        construct(context);
    }

    @Override
    protected void construct(Context context) {
        mContext = context;
        // The task runs asynchronously, so the constructor returns before the helper exists; calls
        // made in that window pass the null checks as skipped and store or load nothing.
        new DatabaseBuilderTask(context).execute();
    }


    /*****************************************************************************
     * Private sharedpreferences methods
     *****************************************************************************/

    private PersistentDataModelDatabase loadDatabase() {
        FactoryManager factoryManager = FactoryManager.getInstance();
        ManagerSharedPreferences sharedPreferencesManager = factoryManager
                .getManager(ManagerSharedPreferences.class);
        return sharedPreferencesManager.loadDatabase();
    }

    /**
     * Stores the description as the JSON string produced by PersistentDataModelDatabase.toJson,
     * which loadDatabase later reads back.
     */
    private void saveDatabase(String database) {
        FactoryManager factoryManager = FactoryManager.getInstance();
        ManagerSharedPreferences sharedPreferencesManager = factoryManager
                .getManager(ManagerSharedPreferences.class);
        sharedPreferencesManager.saveDatabase(database);
    }


    /*****************************************************************************
     * Private build database methods
     *****************************************************************************/

    private void initializeDatabase(PersistentDataModelDatabase database) {
        // This name and version are what DatabaseBuilderTask and upgradeDatabase compare against:
        // a stored name other than "gme.db", or a version below 4, leads to a rebuild.
        database.setName("gme.db");
        database.setVersion(4);
    }

    private void buildDatabaseTables(PersistentDataModelDatabase database) {
        // Adds the four table descriptions that isDatabaseCreatedSuccessfully later checks against
        // sqlite_master by name.
        PersistentDataFactory.buildEventsTable(database);
        PersistentDataFactory.buildPushMessageTable(database);
        PersistentDataFactory.buildInAppMessageTable(database);
        PersistentDataFactory.buildCampaignTable(database);
    }


    /*****************************************************************************
     * Public starter manager methods
     *****************************************************************************/

    /**
     * Method responsible to check if database version is older than 4
     * and rebuild the database in that case
     */
    public void upgradeDatabase(Context context) {
        // Example: a stored description named "gme.db" with version 3 passes every check and gets
        // a new helper over a rebuilt description saved as version 4; version 4, an empty name or
        // another name leaves the helper as it was.
        FactoryManager factoryManager = FactoryManager.getInstance();
        ManagerSharedPreferences sharedPreferencesManager = factoryManager
                .getManager(ManagerSharedPreferences.class);

        // Check if the database exists or not
        if (sharedPreferencesManager.isDatabaseExists()) {
            // Step 1: Load DB from sharedPreferences:
            PersistentDataModelDatabase database = loadDatabase();

            // Step 2: Check if database exist with old version
            if (!TextUtils.isEmpty(database.getName())) {
                int version = database.getVersion();

                // Step 3: Upgrade to version 4
                if (database.getName().compareTo("gme.db") == 0) {
                    // createNewDatabase saves the version-4 description before the helper is
                    // built. Unlike DatabaseBuilderTask, no file is deleted here, because the name
                    // stays "gme.db".
                    if (version < 4) {
                        // Step 4: Rebuild the database
                        mPersistentDataHelper = new PersistentDataHelper(context, createNewDatabase());
                    }
                }
            }
        }
    }


    /*****************************************************************************
     * Private database methods
     *****************************************************************************/

    private PersistentDataModelDatabase createNewDatabase() {
        // The save to shared preferences makes the next start find the database as existing and
        // skip the rebuild; the returned description is what PersistentDataHelper is built over.
        PersistentDataModelDatabase database = new PersistentDataModelDatabase();
        initializeDatabase(database);
        buildDatabaseTables(database);
        saveDatabase(database.toJson());
        return database;
    }


    /*****************************************************************************
     * Data accesses (Crud operations)
     *****************************************************************************/

    public boolean addEvent(ModelEvent event) {
        boolean isEventAdded = false;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            isEventAdded = eventsDataSource.addEvent(event);
        }
        return isEventAdded;
    }

    /**
     * Returns null both when the helper is unset and when the data source finds nothing, so
     * callers cannot tell the two cases apart.
     */
    public ModelEvent getOldestEvent() {
        ModelEvent event = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            event = eventsDataSource.getOldestEvent();
        }
        return event;
    }

    /**
     * Null rather than an empty list when the helper is unset.
     */
    public ArrayList<ModelEvent> loadAllEvents() {
        ArrayList<ModelEvent> events = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            events = eventsDataSource.loadAllEvents();
        }
        return events;
    }

    /**
     * The list and status are passed to the data source without checks here.
     */
    public void updateEventsStatus(ArrayList<ModelEvent> events, String status) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            eventsDataSource.updateEventsStatus(events, status);
        }
    }

    public void updateEventStatus(String id, String status) {
        // An empty or null id or status makes this a no-op, in addition to the helper check.
        if (mPersistentDataHelper != null && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(status)) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            eventsDataSource.updateEventStatus(id, status);
        }
    }

    /**
     * False when the helper is unset; otherwise the data source's own result.
     */
    public boolean deleteOldestEvent() {
        boolean isOldestEventDeleted = false;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            isOldestEventDeleted = eventsDataSource.deleteOldestEvent();
        }
        return isOldestEventDeleted;
    }

    public void deleteEvent(String notificationId) {
        // The row is chosen by the value passed as notificationId; an empty or null value skips
        // the call.
        if (mPersistentDataHelper != null && !TextUtils.isEmpty(notificationId)) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            eventsDataSource.deleteEvent(notificationId);
        }
    }

    /**
     * No null or empty check on the list here; it goes straight to the data source.
     */
    public void deleteAllSentedEvents(ArrayList<ModelEvent> events) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            eventsDataSource.deleteAllSentedEvents(events);
        }
    }

    /**
     * Skipped silently while the helper is unset, so a clear requested during startup does not
     * happen.
     */
    public void deleteAllEvents() {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(mContext, database);
            eventsDataSource.deleteAllEvents();
        }
    }


    /*****************************************************************************
     * Data accesses (Crud operations) for push message
     *****************************************************************************/

    public boolean addPushMessage(ModelPushMessage pushMessage) {
        boolean isPushMessageAdded = false;
        // A null message is rejected here, returning false without opening the database.
        if (mPersistentDataHelper != null && pushMessage != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourcePushMessage pushMessageDataSource = new PersistentDataSourcePushMessage(mContext, database);
            isPushMessageAdded = pushMessageDataSource.addPushMessage(pushMessage);
        }
        return isPushMessageAdded;
    }

    /**
     * Looked up by the int id that ManagerNotification derives from the clock when the message
     * arrives.
     */
    public ModelPushMessage loadPushMessage(int notificationId) {
        ModelPushMessage pushMessage = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourcePushMessage pushMessageDataSource = new PersistentDataSourcePushMessage(mContext, database);
            pushMessage = pushMessageDataSource.loadPushMessage(notificationId);
        }
        return pushMessage;
    }

    public ArrayList<ModelPushMessage> loadAllPushMessages() {
        ArrayList<ModelPushMessage> pushMessages = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourcePushMessage pushMessageDataSource = new PersistentDataSourcePushMessage(mContext, database);
            pushMessages = pushMessageDataSource.loadAllPushMessages();
        }
        return pushMessages;
    }

    /**
     * No check on the id; it goes to the data source as given.
     */
    public void deletePushMessage(int notificationId) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourcePushMessage pushMessageDataSource = new PersistentDataSourcePushMessage(mContext, database);
            pushMessageDataSource.deletePushMessage(notificationId);
        }
    }

    /**
     * Same helper check as the other deletes; nothing is removed before the background setup
     * finishes.
     */
    public void deleteAllPushMessages() {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourcePushMessage pushMessageDataSource = new PersistentDataSourcePushMessage(mContext, database);
            pushMessageDataSource.deleteAllPushMessages();
        }
    }

    /*****************************************************************************
     * Data accesses (Crud operations) for in app messages
     *****************************************************************************/
    public boolean addInAppMessage(ModelInAppMessageBase inAppMessage, String state) {
        // A null message returns false; the state string is stored with the message by the data
        // source.
        boolean isInAppMessageAdded = false;
        if (mPersistentDataHelper != null && inAppMessage != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            isInAppMessageAdded = inAppMessageDataSource.addInAppMessage(inAppMessage, state);
        }
        return isInAppMessageAdded;
    }

    public int updateInAppMessage(ModelInAppMessageBase inAppMessage, String state) {
        // -1 marks a skipped update (helper unset or null message), so callers can tell it from a
        // data source result.
        int rowsAffected = -1;
        if (mPersistentDataHelper != null && inAppMessage != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            rowsAffected = inAppMessageDataSource.updateInAppMessage(inAppMessage, state);
        }
        return rowsAffected;
    }

    /**
     * The in-app lookups below all take a state string and pass it through unchanged to the data
     * source.
     */
    public ModelInAppMessageBase loadInboxTriggerMessage(String state) {
        ModelInAppMessageBase inAppMessage = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessage = inAppMessageDataSource.loadInboxTriggerMessage(state);
        }
        return inAppMessage;
    }

    /**
     * Null when the helper is unset or the data source finds no match.
     */
    public ModelInAppMessageBase loadDelayedMessage(String state) {
        ModelInAppMessageBase inAppMessage = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessage = inAppMessageDataSource.loadDelayedMessage(state);
        }
        return inAppMessage;
    }

    /**
     * Null when the helper is unset or nothing matches the state.
     */
    public ModelInAppMessageBase getOldestInAppMessage(String state) {
        ModelInAppMessageBase inAppMessage = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessage = inAppMessageDataSource.getOldestInAppMessage(state);
        }
        return inAppMessage;
    }

    /**
     * Null, not an empty list, while the helper is unset.
     */
    public ArrayList<ModelInAppMessageBase> loadAllInAppMessage(String state) {
        ArrayList<ModelInAppMessageBase> inAppMessages = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessages = inAppMessageDataSource.loadAllInAppMessage(state);
        }
        return inAppMessages;
    }

    /**
     * The identifier is passed without an empty check, unlike deleteEvent.
     */
    public void deleteInAppMessage(String gmeIdentifier) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessageDataSource.deleteInAppMessage(gmeIdentifier);
        }
    }

    /**
     * The state selects which oldest message is removed by the data source.
     */
    public void deleteOldestInAppMessage(String state) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessageDataSource.deleteOldestInAppMessage(state);
        }
    }

    /**
     * Both state values are handed to the data source together in one call.
     */
    public void deleteAllInAppMessages(String state, String pendingLiveState) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceInAppMessage inAppMessageDataSource = new PersistentDataSourceInAppMessage(mContext, database);
            inAppMessageDataSource.deleteAllInAppMessages(state, pendingLiveState);
        }
    }

    /*****************************************************************************
     * Data accesses (Crud operations) for campaigns
     *****************************************************************************/

    public boolean addCampaign(ModelCampaign campaign) {
        boolean isCampaignAdded = false;
        // A null campaign returns false without opening the database.
        if (mPersistentDataHelper != null && campaign != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceCampaign campaignDataSource = new PersistentDataSourceCampaign(mContext, database);
            isCampaignAdded = campaignDataSource.addCampaign(campaign);
        }
        return isCampaignAdded;
    }

    public int updateCampaign(ModelCampaign campaign) {
        // Same -1 convention as updateInAppMessage for a skipped update.
        int rowsAffected = -1;
        if (mPersistentDataHelper != null && campaign != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceCampaign campaignDataSource = new PersistentDataSourceCampaign(mContext, database);
            rowsAffected = campaignDataSource.updateCampaign(campaign);
        }
        return rowsAffected;
    }

    /**
     * Null when the helper is unset or no campaign has that id.
     */
    public ModelCampaign loadCampaign(int campaignId) {
        ModelCampaign campaign = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceCampaign campaignDataSource = new PersistentDataSourceCampaign(mContext, database);
            campaign = campaignDataSource.loadCampaign(campaignId);
        }
        return campaign;
    }

    /**
     * Null while the helper is unset.
     */
    public ArrayList<ModelCampaign> loadAllCampaigns() {
        ArrayList<ModelCampaign> campaigns = null;
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            PersistentDataSourceCampaign campaignDataSource = new PersistentDataSourceCampaign(mContext, database);
            campaigns = campaignDataSource.loadAllCampaigns();
        }
        return campaigns;
    }

    /**
     * Skipped silently while the helper is unset.
     */
    public void deleteCampaign(int campaignId) {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceCampaign campaignDataSource = new PersistentDataSourceCampaign(mContext, database);
            campaignDataSource.deleteCampaign(campaignId);
        }
    }

    /**
     * Skipped silently while the helper is unset.
     */
    public void deleteAllCampaigns() {
        if (mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getWritableDatabase();
            PersistentDataSourceCampaign campaignDataSource = new PersistentDataSourceCampaign(mContext, database);
            campaignDataSource.deleteAllCampaigns();
        }
    }


    /*****************************************************************************
     * Database file size, copy old events and push messages methods
     *****************************************************************************/

    public long getDBFileSize(Context context) {
        // The file is resolved from the name in the stored description, not from the helper;
        // File.length() returns 0 when that file does not exist.
        PersistentDataModelDatabase database = loadDatabase();
        String dbName = database.getName();
        File dbPath = context.getDatabasePath(dbName);
        return dbPath.length();
    }

    public void copyOldDBEventsIfExists(Context context, SQLiteDatabase database, ArrayList<ModelEvent> events) {
        // Uses the database passed in rather than the helper, so it works before
        // mPersistentDataHelper is set; null entries are skipped and addEvent results are not
        // checked.
        if (!UtilsGeneral.isEmpty(events)) {
            for (ModelEvent event : events) {
                if (event != null) {
                    PersistentDataSourceEvent eventsDataSource = new PersistentDataSourceEvent(context, database);
                    eventsDataSource.addEvent(event);
                }
            }
        }
    }

    public void copyOldDBPushMessagesIfExists(Context context, SQLiteDatabase database, ArrayList<ModelPushMessage> pushMessages) {
        // Same pattern as copyOldDBEventsIfExists: the given database, a fresh data source per
        // message, null entries skipped.
        if (!UtilsGeneral.isEmpty(pushMessages)) {
            for (ModelPushMessage pushMessage : pushMessages) {
                if (pushMessage != null) {
                    PersistentDataSourcePushMessage pushMessagesDataSource = new PersistentDataSourcePushMessage(context, database);
                    pushMessagesDataSource.addPushMessage(pushMessage);
                }
            }
        }
    }


    /*****************************************************************************
     * Check if database tables were created or not
     *****************************************************************************/

    public boolean isDatabaseCreatedSuccessfully() {
        // The flag is reassigned for each table, so the value returned is that of the last
        // non-null table in the stored list; it stays false when no description is stored or it
        // has no tables.
        boolean isDatabaseCreatedSuccessfully = false;

        FactoryManager factoryManager = FactoryManager.getInstance();
        ManagerSharedPreferences sharedPreferencesManager = factoryManager.getManager(ManagerSharedPreferences.class);
        if (sharedPreferencesManager.isDatabaseExists()) {
            PersistentDataModelDatabase database = loadDatabase();
            if (!UtilsGeneral.isEmpty(database.getTables())) {
                for (PersistentDataModelTable tableModel : database.getTables()) {
                    if (tableModel != null) {
                        String tableName = tableModel.getName();
                        isDatabaseCreatedSuccessfully = isTableExists(tableName);
                    }
                }
            }
        }
        return isDatabaseCreatedSuccessfully;
    }

    /**
     * Queries sqlite_master with bound parameters for a table of exactly that name; COUNT(*)
     * always returns one row, so the first column is the match count. False when the name is
     * empty, the helper is unset or the database is not open.
     */
    public boolean isTableExists(String tableName) {
        boolean isCreated = false;
        if (!TextUtils.isEmpty(tableName) && mPersistentDataHelper != null) {
            SQLiteDatabase database = mPersistentDataHelper.getReadableDatabase();
            if (database != null) {
                if (database.isOpen()) {
                    Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?"
                            , new String[]{"table", tableName});
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                int count = cursor.getInt(0);
                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }
                                isCreated = (count > 0);
                            }
                        }
                    }
                }
            }
        }
        return isCreated;
    }


    /*****************************************************************************
     * AsyncTask class
     *****************************************************************************/

    class DatabaseBuilderTask extends AsyncTask<Boolean, Void, Boolean> {
        private Context context;

        public DatabaseBuilderTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Boolean[] params) {
            boolean result = false;
            try {

                FactoryManager factoryManager = FactoryManager.getInstance();
                ManagerSharedPreferences sharedPreferencesManager = factoryManager
                        .getManager(ManagerSharedPreferences.class);

                // Check if database exists or not
                if (sharedPreferencesManager.isDatabaseExists()) {
                    // The helper is first set over the stored description, so data methods use the
                    // existing database when no rebuild follows.
                    PersistentDataModelDatabase database = loadDatabase();
                    mPersistentDataHelper = new PersistentDataHelper(context, database);

                    // Check if database name is empty or not
                    if (!TextUtils.isEmpty(database.getName())) {

                        // Drop database (Replace it with new database) "Delete Database"
                        if (database.getName().compareTo("gme.db") != 0) {
                            // Create new database
                            mPersistentDataHelper = new PersistentDataHelper(context, createNewDatabase());
                            // Delete old one.
                            context.deleteDatabase(database.getName());
                        }
                    }

                } else {
                    // Create new database
                    mPersistentDataHelper = new PersistentDataHelper(context, createNewDatabase());
                }

                // Verification runs on every path, including when nothing was rebuilt.
                result = isDatabaseCreatedSuccessfully();
            } catch (Exception e) {
                // Any exception, such as from the preferences lookup or building the helper, makes
                // the result false; the helper may still be null then.
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }
}
