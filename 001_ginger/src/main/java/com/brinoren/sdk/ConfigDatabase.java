/*
 * Holds the SQLite database file name, the schema version, two table names and the column names of
 * the events table as compile-time constants, so that code building queries can share one
 * spelling. Implementing BaseColumns also brings in the standard _ID and _COUNT column names.
 */
package com.brinoren.sdk;

import android.provider.BaseColumns;

/**
 * contains attributes for the Brinoren.db database
 */
class ConfigDatabase implements BaseColumns {
    public static final String DATABASE_NAME = "Brinoren.db";    
    /**
     * When passed to SQLiteOpenHelper, a value higher than the one stored in the file triggers
     * onUpgrade, so it has to rise whenever the schema changes.
     */
    public static final int DATABASE_VERSION = 1;       

    /**
     * Only the events table has column constants here; the constants that follow belong to it.
     */
    public static final String TABLE_NAME_EVENTS = "Events";
    public static final String TABLE_NAME_PUSH_MESSAGES = "PushMessages";
    
    //columns of events table
    public static final String COLUMN_EVENT_ID = "eventId";
    public static final String COLUMN_EVENT_TYPE_ID = "eventTypeId";
    public static final String COLUMN_EVENT_TYPE_NAME = "eventTypeName";
    public static final String COLUMN_EVENT_NAME = "eventName";
    public static final String COLUMN_EVENT_DATE = "eventDate";
    public static final String COLUMN_ATTRIBUTES = "attributes";
    public static final String COLUMN_CUSTOMER_EVENT_TYPE_NAME = "customerEventTypeName";
    public static final String COLUMN_ITEM_QUANTITY = "itemQuantity";
	public static final String COLUMN_CAMPAIGN_ID = "campaignId";
	public static final String COLUMN_VARIANT_ID = "variantId";
	public static final String COLUMN_EXPERIMENT_ID ="experimentId";
	public static final String COLUMN_MESSAGE_ID = "messageId";
	public static final String COLUMN_OPERABLE_DATA = "operableData";
	public static final String COLUMN_META_DATA = "metaData";
	public static final String COLUMN_EVENT_STATUS = "eventStatus";
	public static final String COLUMN_EXTRA_DATA = "extraData";
	public static final String COLUMN_REASON_ROR_BATCHING = "reasonRorBatching";
	public static final String COLUMN_SENDING_DATE = "sendingDate";
	public static final String COLUMN_INCENTIVE_ID = "incentiveId";
	public static final String COLUMN_VALUE_UNIT = "valueUnit";
	public static final String COLUMN_VALUE_NAME = "valueName";
	public static final String COLUMN_NUMERIC_VALUE = "numericValue";
	public static final String COLUMN_TEXT_VALUE = "textValue";
	public static final String COLUMN_NOTIFICATION_ID = "notificationId";
	public static final String COLUMN_BASKET_ID = "basketId";
}
