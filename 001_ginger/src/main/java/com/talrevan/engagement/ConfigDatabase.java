/*
 * Holds the constant names for the local SQLite database: its file name, schema version, four
 * table names and their column names. Implementing BaseColumns adds the standard _ID and _COUNT
 * column names to the same namespace.
 */
package com.talrevan.engagement;

import android.provider.BaseColumns;

/**
 *         ConfigDatabase holds the database name, version, table and column names.
 */
class ConfigDatabase implements BaseColumns {
    // The database name
    public static final String DATABASE_NAME = "gme.db";

    // The database version
    public static final int DATABASE_VERSION = 4;
    // Message table columns
    public static final String TABLE_NAME_PUSH_MESSAGES = "PushMessages";
    /**
     * The COLUMN_IAM_ constants that follow name the columns of this in-app message table.
     */
    public static final String TABLE_NAME_IN_APP_MESSAGES = "InAppMessages";
    public static final String COLUMN_IAM_DATA = "data";
    /**
     * Same string as COLUMN_MESSAGE_ID in the campaigns group, so both groups refer to a column
     * literally named messageId.
     */
    public static final String COLUMN_IAM_MESSAGE_ID = "messageId";
    public static final String COLUMN_IAM_APPEARANCE_EVENT = "appearanceEvent";
    public static final String COLUMN_IAM_TYPE = "type";
    public static final String COLUMN_IAM_SUB_TYPE = "subType";
    // Campaigns table columns
    public static final String TABLE_NAME_CAMPAIGNS = "Campaigns";
    public static final String COLUMN_MESSAGE_ID = "messageId";
    /**
     * These two names use snake_case while most others are camelCase; queries must use these exact
     * strings.
     */
    public static final String COLUMN_LAST_APPEARANCE = "last_appearance";
    public static final String COLUMN_MIN_TIME_BETWEEN_COMM = "min_time_between_comm";
    // Events table columns
    public static final String TABLE_NAME_EVENTS = "Events";
    /**
     * The Events column names that follow share names with the fields of EnumEventType (type id,
     * type name, event id, event name, text value), alongside the campaign, notification and
     * experiment ids kept per event.
     */
    public static final String COLUMN_EVENT_TYPE_ID = "eventTypeId";
    public static final String COLUMN_EVENT_TYPE_NAME = "eventTypeName";
    public static final String COLUMN_CUSTOMER_EVENT_TYPE_NAME = "customerEventTypeName";
    public static final String COLUMN_EVENT_ID = "eventId";
    public static final String COLUMN_EVENT_NAME = "eventName";
    public static final String COLUMN_ATTRIBUTES = "attributes";
    public static final String COLUMN_NUMERIC_VALUE = "numericValue";
    public static final String COLUMN_TEXT_VALUE = "textValue";
    public static final String COLUMN_NOTIFICATION_ID = "notificationId";
    public static final String COLUMN_CAMPAIGN_ID = "campaignId";
    public static final String COLUMN_SENDING_DATE = "sendingDate";
    public static final String COLUMN_INCENTIVE_ID = "incentiveId";
    public static final String COLUMN_VARIANT_ID = "variantId";
    public static final String COLUMN_EXPERIMENT_ID = "experimentId";
    public static final String COLUMN_EVENT_DATE = "eventDate";
    public static final String COLUMN_EVENT_STATUS = "eventStatus";
    public static final String COLUMN_VALUE_NAME = "valueName";
    public static final String COLUMN_VALUE_UNIT = "valueUnit";
    public static final String COLUMN_REASON_ROR_BATCHING = "reasonRorBatching";
    public static final String COLUMN_BASKET_ID = "basketId";
    public static final String COLUMN_ITEM_QUANTITY = "itemQuantity";
    public static final String COLUMN_META_DATA = "metaData";
    public static final String COLUMN_EXTRA_DATA = "extraData";
    public static final String COLUMN_OPERABLE_DATA = "operableData";
}
