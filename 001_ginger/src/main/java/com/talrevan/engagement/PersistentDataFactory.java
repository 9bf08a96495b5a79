/*
 * Describes the app's four SQLite tables (Events, PushMessages, InAppMessages, Campaigns) as
 * in-memory schema objects. Each build method lists its columns as an ordered name-to-SQL-type
 * map. A shared helper turns that map into a table model, generates the table's create statement
 * and appends the table to the given database model. Tables therefore land in the database's list
 * in the order the build methods are called. PersistentDataHelper later creates them in that same
 * order.
 */
package com.talrevan.engagement;

import java.util.LinkedHashMap;
import java.util.Map;

class PersistentDataFactory {
    private static final String LOG_TAG = PersistentDataFactory.class.getSimpleName();

    public static void buildEventsTable(PersistentDataModelDatabase persistentDataModelDatabase) {
        PersistentDataModelTable persistentDataModelTable = new PersistentDataModelTable();
        persistentDataModelTable.setName("Events");
        // A LinkedHashMap keeps insertion order, so the columns in the generated create statement,
        // and their positions in the real table, follow the order of these puts.
        LinkedHashMap columnsData = new LinkedHashMap();
        // The first column in every table here is an autoincrement primary key. Inserts that leave
        // out _id get a fresh row id from SQLite.
        columnsData.put("_id", "integer primary key autoincrement");
        columnsData.put("eventName", "text");
        columnsData.put("customerEventTypeName", "text");
        columnsData.put("valueName", "text");
        columnsData.put("valueUnit", "text");
        columnsData.put("numericValue", "double");
        columnsData.put("textValue", "text");
        columnsData.put("attributes", "text");
        columnsData.put("eventTypeId", "integer");
        columnsData.put("eventTypeName", "text");
        columnsData.put("eventId", "text");
        columnsData.put("reasonRorBatching", "text");
        columnsData.put("sendingDate", "numeric");
        columnsData.put("eventDate", "numeric");
        columnsData.put("messageId", "text");
        columnsData.put("extraData", "text");
        columnsData.put("basketId", "text");
        columnsData.put("itemQuantity", "integer");
        columnsData.put("incentiveId", "text");
        columnsData.put("campaignId", "integer");
        columnsData.put("experimentId", "integer");
        columnsData.put("variantId", "integer");
        columnsData.put("eventStatus", "text");
        createTableAndAddItToDatabase(persistentDataModelDatabase, persistentDataModelTable, columnsData);
    }

    public static void buildPushMessageTable(PersistentDataModelDatabase persistentDataModelDatabase) {

        PersistentDataModelTable persistentDataModelTable = new PersistentDataModelTable();
        persistentDataModelTable.setName("PushMessages");
        LinkedHashMap columnsData = new LinkedHashMap();
        columnsData.put("_id", "integer primary key autoincrement");
        columnsData.put("notificationId", "integer");
        columnsData.put("metaData", "text");
        columnsData.put("operableData", "text");
        createTableAndAddItToDatabase(persistentDataModelDatabase, persistentDataModelTable, columnsData);
    }

    public static void buildInAppMessageTable(PersistentDataModelDatabase persistentDataModelDatabase) {
        PersistentDataModelTable persistentDataModelTable = new PersistentDataModelTable();
        persistentDataModelTable.setName("InAppMessages");
        LinkedHashMap columnsData = new LinkedHashMap();
        columnsData.put("_id", "integer primary key autoincrement");
        columnsData.put("messageId", "text");
        columnsData.put("data", "text");
        columnsData.put("type", "text");
        columnsData.put("subType", "text");
        columnsData.put("campaignId", "integer");
        columnsData.put("experimentId", "integer");
        columnsData.put("variantId", "integer");
        columnsData.put("appearanceEvent", "text");
        createTableAndAddItToDatabase(persistentDataModelDatabase, persistentDataModelTable, columnsData);
    }

    public static void buildCampaignTable(PersistentDataModelDatabase persistentDataModelDatabase) {
        PersistentDataModelTable persistentDataModelTable = new PersistentDataModelTable();
        persistentDataModelTable.setName("Campaigns");
        // This order fixes the column positions 0 to 3 as _id, campaignId, min_time_between_comm
        // and last_appearance. PersistentDataSourceCampaign.loadAllCampaigns reads the cursor by
        // these indices after a SELECT *, so reordering or inserting columns here shifts what it
        // reads.
        LinkedHashMap columnsData = new LinkedHashMap();
        columnsData.put("_id", "integer primary key autoincrement");
        columnsData.put("campaignId", "integer");
        columnsData.put("min_time_between_comm", "integer");
        columnsData.put("last_appearance", "numeric");
        createTableAndAddItToDatabase(persistentDataModelDatabase, persistentDataModelTable, columnsData);
    }

    /**
     * Makes one column model per map entry, in map order, then builds the statement and registers
     * the table. For PushMessages the stored statement becomes "create table PushMessages(_id
     * integer primary key autoincrement, notificationId integer, metaData text, operableData
     * text);".
     */
    private static void createTableAndAddItToDatabase(PersistentDataModelDatabase persistentDataModelDatabase, PersistentDataModelTable persistentDataModelTable, Map<String, String> columnsData) {
        for (Map.Entry<String, String> columnPair : columnsData.entrySet()) {
            String columnName = columnPair.getKey();
            String columnType = columnPair.getValue();
            PersistentDataModelColumn persistentDataModelColumn = new PersistentDataModelColumn();
            persistentDataModelColumn.setName(columnName);
            persistentDataModelColumn.setType(columnType);
            persistentDataModelTable.addColumn(persistentDataModelColumn);
        }

        // The statement is generated once from the columns present now and then stored. It must
        // run after the loop, because columns added later would not appear in the SQL that the
        // helper executes.
        persistentDataModelTable.createTableSQLStatement();
        persistentDataModelDatabase.addTable(persistentDataModelTable);
    }

}
