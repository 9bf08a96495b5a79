package com.brinoren.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

class PersistentDataFactory {

    private static final String LOG_TAG = PersistentDataFactory.class.getSimpleName();


    /**
     * Builds the Events table to be stored locally in the DB
     * 
     * @param aDatabase	The reference to the database
     */
    public static void buildEventsTable(PersistentDataModelDatabase aDatabase) {

    	PersistentDataModelTable aTable = new PersistentDataModelTable();
    	aTable.setName("Events");
    	
    	//Create all columns required
    	Map<String, String> aTableColumns = new LinkedHashMap<String, String>();
    	
    	// The LinkedHashMap keeps insertion order, so the columns are created in the order they
    	// are listed here, starting with the key column.
    	aTableColumns.put("_id", "integer primary key autoincrement");
    	aTableColumns.put("eventName", "text");
    	aTableColumns.put("customerEventTypeName", "text");

		aTableColumns.put("valueName", "text");
		aTableColumns.put("valueUnit", "text");
		aTableColumns.put("numericValue", "double");
		aTableColumns.put("textValue", "text");
		aTableColumns.put("attributes", "text");
		aTableColumns.put("eventTypeId", "integer");
		aTableColumns.put("eventTypeName", "text");
		aTableColumns.put("eventId", "text");
		// The column name is stored exactly as spelled; any code that reads or writes this column
		// must use the same spelling.
		aTableColumns.put("reasonRorBatching", "text");
    	// These type names are passed through to the create statement as they are; the database
    	// decides how it stores them.
    	aTableColumns.put("sendingDate", "long");
        aTableColumns.put("eventDate",  "long");
        aTableColumns.put("messageId", "text");
    	aTableColumns.put("extraData", "text");
		aTableColumns.put("basketId", "text");
		aTableColumns.put("itemQuantity", "integer");
		aTableColumns.put("incentiveId", "text");
		aTableColumns.put("campaignId", "integer");
		aTableColumns.put("experimentId", "integer");
		aTableColumns.put("variantId", "integer");
		aTableColumns.put("eventStatus", "text");
		createTableAndAddItToDatabase(aDatabase, aTable, aTableColumns);
	}

    public static void buildPushMessageTable(PersistentDataModelDatabase aDatabase) {

        PersistentDataModelTable aTable = new PersistentDataModelTable();
        aTable.setName("PushMessages");

        //Create all columns required
        Map<String, String> aTableColumns = new LinkedHashMap<String, String>();

        aTableColumns.put("_id", "integer primary key autoincrement");
        aTableColumns.put("notificationId", "integer");
        aTableColumns.put("metaData", "text");
        aTableColumns.put("operableData", "text");

        createTableAndAddItToDatabase(aDatabase, aTable, aTableColumns);
    }
    
    /**
     * Create table and add it to Database
     * 
     * @param aDatabase	The reference to the database
     * @param aTable	The table to fill and add
     * @param aTableColumns The columns of the table
    */
    private static void createTableAndAddItToDatabase(PersistentDataModelDatabase aDatabase, PersistentDataModelTable aTable, Map<String, String> aTableColumns) {
		
    	// Columns are added in the map's iteration order, which gives the column order of the
    	// create statement.
    	for(Map.Entry<String, String> entry : aTableColumns.entrySet()) {
    	    String columnName = entry.getKey();
    	    String columnType = entry.getValue();
    	    
    	    //Build and add column
	    	PersistentDataModelColumn aColumn = new PersistentDataModelColumn();
	    	aColumn.setName(columnName);
	    	aColumn.setType(columnType);
	    	
	    	aTable.addColumn(aColumn);
		}
    	
    //Generate the create statement and add the table to the database
		aTable.createTableSQLStatement();
		// The statement is generated before the table is added, so the database receives a table
		// whose SQL is already built.
		aDatabase.addTable(aTable);
	}
}
