package com.talrevan.engagement;

/**
 *         Request types. Each request type has an id, a name and an optional
 *         event name.
 */
public enum EnumRequestType {

    // Request type
    SETTINGS(0, "settings", ""), IAM_AUTH(1, "iam_auth", ""), DEVICE_ID(2, "device_id", ""), REGISTER(3, "register", ""), EVENTS_STATISTICS(4, "events_statistics", ""), FLUSH(5, "flush", "Flush"), EMAIL_REGISTRATION(6, "email_registration", ""), USER_DATA(7, "user_data", ""), IN_APP_MESSAGE_BODY(8, "in_app_message_body", ""), EXCEPTION_LOGGER(9, "exception_logger", "");

    /**
     * The ids match declaration order from 0 to 9, but that is kept only by hand, not derived from
     * ordinal().
     */
    private int requestTypeId; // Request type identifer
    private String requestTypeName; // Request type name
    /**
     * Only FLUSH carries an event name, "Flush". All the others use an empty string.
     */
    private String eventName; // Events event name

    /**
     * Instantiates a new enum request type.
     *
     * @param requestTypeId
     *            the request type id
     * @param requestTypeName
     *            the request type name
     * @param eventName
     *            the event name
     */
    EnumRequestType(int requestTypeId, String requestTypeName, String eventName) {
        this.requestTypeId = requestTypeId;
        this.requestTypeName = requestTypeName;
        this.eventName = eventName;
    }

    /**
     * Gets the request id.
     *
     * @return the request type id
     */
    public int getRequestTypeId() {
        return requestTypeId;
    }

    /**
     * Sets the request id.
     *
     * @param requestTypeId
     *            the new request type id
     */
    public void setRequestTypeId(int requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    /**
     * Gets the request type name.
     *
     * @return the request type name
     */
    public String getRequestTypeName() {
        return requestTypeName;
    }

    /**
     * Sets the request type name.
     *
     * @param requestTypeName
     *            the new request type name
     */
    public void setRequestTypeName(String requestTypeName) {
        this.requestTypeName = requestTypeName;
    }

    /**
     * Gets the event event name.
     *
     * @return the event name
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Sets the event name.
     *
     * @param eventName
     *            the new event name
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

}
