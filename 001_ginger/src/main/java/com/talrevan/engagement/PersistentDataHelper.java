/*
 * Bridges the schema model to Android's SQLiteOpenHelper, which uses the model's name and version
 * to decide whether to create or upgrade the database file. On creation it runs each table's
 * stored create statement. On a version change it first reads the existing events and push
 * messages into memory, drops every modelled table and recreates the schema. The create step then
 * writes the saved rows back through ManagerPersistentData. A static flag links these two steps:
 * upgrade sets it and create clears it after restoring.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

class PersistentDataHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = PersistentDataHelper.class.getSimpleName();
    private static final String ON_UPGARDE_MSG_PREFIX = "Upgrading database from version ";
    private static final String ON_UPGARDE_MSG_SUFFIX = ", which will destroy all old data.";
    private static final String ON_UPGARDE_MSG_MIDDLE = " to ";
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
    /**
     * These two lists hold rows read from the old tables during an upgrade, until createDBTables
     * hands them to ManagerPersistentData for copying into the new tables.
     */
    private ArrayList<ModelEvent> events;
    private ArrayList<ModelPushMessage> pushMessages;
    /**
     * Static, so the flag is shared by every helper instance. It is true only between the start of
     * an upgrade and the restore step in createDBTables.
     */
    private static boolean sIsUpgradeMode = false;
    private PersistentDataModelDatabase mDatabase;
    private Context mContext;

    public PersistentDataHelper(Context context, PersistentDataModelDatabase database) {
        // The model's name becomes the database file name and its version the schema version.
        // Raising that version is what makes SQLiteOpenHelper call onUpgrade on an existing file.
        super(context, database.getName(), null, database.getVersion());
        mContext = context;
        mDatabase = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDBTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVerison, int newVersion) {
        upgradeDBTables(sqLiteDatabase, oldVerison, newVersion);
    }

    /**
     * Runs the stored statements in the model's table order and skips any table with no statement,
     * such as one built with no columns.
     */
    private void createDBTables(SQLiteDatabase db) {
        if (this.mDatabase != null) {
            ArrayList<PersistentDataModelTable> tables = this.mDatabase.getTables();
            if (tables != null && !tables.isEmpty()) {
                for (PersistentDataModelTable element : tables) {
                    String tableStatement = element.getSqlStatement();
                    if (!TextUtils.isEmpty(tableStatement)) {
                        db.execSQL(tableStatement);
                    }
                }
            }
            // The restore runs only after every table exists again, so the copied rows have
            // somewhere to go.
            if (sIsUpgradeMode) {
                FactoryManager.getInstance().getManager(ManagerPersistentData.class).copyOldDBEventsIfExists(mContext, db, events);
                FactoryManager.getInstance().getManager(ManagerPersistentData.class).copyOldDBPushMessagesIfExists(mContext, db, pushMessages);
                sIsUpgradeMode = false;
            }

        }
    }

    /**
     * Order matters: the old rows are loaded before any DROP. Dropping first would leave nothing
     * to copy back.
     */
    private void upgradeDBTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (this.mDatabase != null) {
            upgradeDBTablesLogMessage(oldVersion, newVersion);
            sIsUpgradeMode = true;
            events = new PersistentDataSourceEvent(mContext, db).loadAllEvents();
            pushMessages = new PersistentDataSourcePushMessage(mContext, db).loadAllPushMessages();
            ArrayList<PersistentDataModelTable> tables = this.mDatabase.getTables();
            if (tables != null && !tables.isEmpty()) {
                for (PersistentDataModelTable table : tables) {
                    String tableName = table.getName();
                    if (!TextUtils.isEmpty(tableName)) {
                        db.execSQL(DROP_TABLE_IF_EXISTS + tableName);
                    }
                }
                // Recreation, and with it the restore of saved rows, happens only when the model
                // lists at least one table.
                onCreate(db);
            }
        }
    }

    private void upgradeDBTablesLogMessage(int oldVersion, int newVersion) {
        StringBuilder sb = new StringBuilder();
        sb.append(ON_UPGARDE_MSG_PREFIX).append(oldVersion).append(ON_UPGARDE_MSG_MIDDLE)
                .append(newVersion).append(ON_UPGARDE_MSG_SUFFIX);
        UtilsLogger.w(LOG_TAG, sb.toString());
    }
}
