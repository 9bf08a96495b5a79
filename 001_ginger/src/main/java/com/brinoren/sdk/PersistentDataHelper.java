/*
 * Opens the SQLite database described by a PersistentDataModelDatabase and builds or rebuilds its
 * tables from that model. SQLiteOpenHelper calls onCreate on a fresh file and onUpgrade when the
 * stored version is lower than the model's version. On upgrade the helper first reads the batched
 * events and all push messages into instance fields. It then sets a static upgrade flag, drops
 * each model table and runs the create path. That path executes each table's stored create
 * statement and, while the flag is set, hands the saved lists to ManagerPersistentData to write
 * back before clearing the flag.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.UtilsLogger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

class PersistentDataHelper extends SQLiteOpenHelper {

    private static final String                 DROP_TABLE_IF_EXISTS  = "DROP TABLE IF EXISTS ";
    private static final String                 ON_UPGARDE_MSG_PREFIX = "Upgrading database from version ";
    private static final String                 ON_UPGARDE_MSG_MIDDLE = " to ";
    private static final String                 ON_UPGARDE_MSG_SUFFIX = ", which will destroy all old data.";

    private static final String                 LOG_TAG               = PersistentDataHelper.class.getSimpleName();

    /**
     * TRUE if the {@link PersistentDataHelper} should copy the olds data to the new.
     */
    private static boolean                      sIsUpgradeMode        = false;

    /**
     * Schema model: each table supplies its precomputed create statement for onCreate and its name
     * for the drops in upgradeDBTables.
     */
    private PersistentDataModelDatabase         mDatabase;

    private Context                             mContext;

    /**
     * Temp list of {@link ModelEvent} used to copy the olds events to the new one
     */
    private ArrayList<ModelEvent>               events;

    /**
     * Temp list of {@link ModelPushMessage} used to copy the olds push messages to the new one
     */
    private ArrayList<ModelPushMessage>         pushMessages;

    /**
     * The database model must be non-null, because its name and version are read for the super
     * call before it is stored.
     */
    public PersistentDataHelper(Context context, PersistentDataModelDatabase database) {

        super(context, database.getName(), null, database.getVersion());

        mContext = context;
        mDatabase = database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDBTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeDBTables(db, oldVersion, newVersion);
    }

    // ----------------------------------------------------------------------
    // LOW LEVEL METHODS
    // ----------------------------------------------------------------------

    private void createDBTables(SQLiteDatabase db) {

        if (mDatabase != null) {

            // create all db tables
            ArrayList<PersistentDataModelTable> tables = mDatabase.getTables();
            if (tables != null && !tables.isEmpty()) {

                for (PersistentDataModelTable table : tables) {
                    String sqlStatement = table.getSqlStatement();
                    // A table with no create statement, for example one whose
                    // createTableSQLStatement found no columns, is skipped rather than executed.
                    if (!TextUtils.isEmpty(sqlStatement)) {
                        db.execSQL(sqlStatement);
                    }
                }
            }

            // copy the olds data if exists and the helper is in "upgrade" mode
            if (sIsUpgradeMode) {
                // Runs only after every table exists, because the copy writes into the freshly
                // created tables; the lists come from the load done in upgradeDBTables just before
                // the drop.
                FactoryManager.getInstance().getManager(ManagerPersistentData.class).copyOldDBEventsIfExists(mContext, db, events);
                FactoryManager.getInstance().getManager(ManagerPersistentData.class).copyOldDBPushMessagesIfExists(mContext, db, pushMessages);
                // Cleared so a later create does not copy again; being static, the flag is shared
                // by all helper instances.
                sIsUpgradeMode = false;
            }
        }
    }

    private void upgradeDBTables(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (mDatabase != null) {

            upgradeDBTablesLogMessage(oldVersion, newVersion);

            // Set before the drop so the onCreate call below restores the saved rows.
            sIsUpgradeMode = true;

            PersistentDataSourceEvent       eventDS       = new PersistentDataSourceEvent(mContext, db);
            PersistentDataSourcePushMessage pushMessageDS = new PersistentDataSourcePushMessage(mContext, db);

            // get olds data
            events = eventDS.loadAllEvents();
            // Both loads must finish before any DROP, since they read the old tables through the
            // same handle; loadAllEvents also marks each returned event flushed in the table about
            // to be dropped.
            pushMessages = pushMessageDS.loadAllPushMessages();

            ArrayList<PersistentDataModelTable> tables = mDatabase.getTables();

            // drop all db tables
            if (tables != null && !tables.isEmpty()) {
                for (PersistentDataModelTable table : tables) {
                    String tableName = table.getName();
                    if (!TextUtils.isEmpty(tableName)) {
                        // IF EXISTS lets the drop pass for tables the older schema never had.
                        db.execSQL(DROP_TABLE_IF_EXISTS + tableName);
                    }
                }

                // recreate all db tables
                onCreate(db);
            }
        }
    }

    private void upgradeDBTablesLogMessage(int oldVersion, int newVersion) {

        StringBuilder sb = new StringBuilder();

        // Gives, for versions 3 and 4, "Upgrading database from version 3 to 4, which will destroy
        // all old data."
        sb.append(ON_UPGARDE_MSG_PREFIX).append(oldVersion).append(ON_UPGARDE_MSG_MIDDLE).append(newVersion).append(ON_UPGARDE_MSG_SUFFIX);

        UtilsLogger.w(LOG_TAG, sb.toString());
    }
}
