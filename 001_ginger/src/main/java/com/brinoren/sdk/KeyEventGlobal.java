/*
 * Key names for the JSON of one event written by FactoryEvent.buildEventJson, covering date and
 * message, event type, event and basket identity, numeric and text values, and the nested objects.
 * Each _id key built from a name holds UtilsGeneral.doHash of its paired value, except
 * event_type_id, event_id, message_id, basket_id and incentive_id, which are copied from the
 * event.
 */
package com.brinoren.sdk;

class KeyEventGlobal {
    public static final String EVENT_DATE = "event_date";
    public static final String MESSAGE_ID = "message_id";

    // Event Type Key:value
    public static final String EVENT_TYPE_ID = "event_type_id";
    public static final String EVENT_TYPE_NAME = "event_type_name";

    // Event Level
    public static final String BASKET_ID = "basket_id";
    public static final String CUSTOMER_EVENT_TYPE_NAME = "customer_event_type_name";
    public static final String CUSTOMER_EVENT_TYPE_ID = "customer_event_type_id";
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_NAME = "event_name";
    public static final String INCENTIVE_ID = "incentive_id";

    // Event Value key:value
    public static final String NUMERIC_VALUE_NAME = "numeric_value_name";
    public static final String NUMERIC_VALUE_NAME_ID = "numeric_value_name_id";

    public static final String NUMERIC_VALUE_UNIT = "numeric_value_unit";
    public static final String NUMERIC_VALUE_UNIT_ID = "numeric_value_unit_id";

    public static final String NUMERIC_VALUE = "numeric_value";
    public static final String QUANTITY = "quantity";

    public static final String TEXT_VALUE = "text_value";
    public static final String TEXT_VALUE_ID = "text_value_id";

    // Attributes key:value
    public static final String ATTRIBUTES = "attributes";

    // Properties key:value
    public static final String PROPERTIES = "properties";
    /**
     * properties is written into the common JSON by buildCommonEventJson, while sdk_properties
     * stays inside each event object.
     */
    public static final String SDK_PROPERTIES = "sdk_properties";
}
