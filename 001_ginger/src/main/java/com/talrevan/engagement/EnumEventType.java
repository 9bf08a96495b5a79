package com.talrevan.engagement;

/**
 *         Event types.
 *         Each event has event type id and name, event id and name and
 *         a text value that is not required.
 */
enum EnumEventType {
    // Communication events
    PUSH_RECEIVED(5, "communication", "1", "push_received", "", true, false),
    /**
     * The event type id is not always fixed per type name. For example, "communication" uses both
     * 5 and 1.
     */
    IAM_RECEIVED(5, "communication", "30", "iam_received", "", true, false),
    PUSH_LAUNCHED(5, "communication", "3", "push_launched", "", true, false),
    IAM_LAUNCHED(5, "communication", "35", "iam_launched", "", true, false),
    PUSH_DELETED(1, "communication", "5", "push_deleted", "", true, false),

    // Predefined events
    SESSION_START(1, "predefined", "8", "session_start", "", false, true),
    SESSION_END(1, "predefined", "11", "session_end", "", false, true),
    REGISTER(1, "predefined", "13", "register", "", false, false),

    // Custom event
    CUSTOM(2, "custom", "", "", "", false, false),

    // IAP event
    IAP(3, "iap", "", "", "", false, false), SERVICE_SESSION_START(1, "predefined", "20", "service_session_start", "", false, true),
    SERVICE_SESSION_END(1, "predefined", "21", "service_session_end", "", false, true),

    // Communication events
    IAM_ACTION(8, "communication_opened", "34", "iam_action", "", true, false),
    PUSH_ACTION(8, "communication_opened", "39", "push_action", "", true, false),
    IAM_CLOSED(1, "communication", "36", "iam_closed", "", true, false),
    IAM_RCVD_IN_BG(1, "communication", "38", "iam_rcvd_in_bg", "", true, false),

    //Device id events
    DEVICE_ID_INITIALIZED(11, "device_id", "60", "device_id_initialized", "", false, false),
    DEVICE_ID_UPDATED(11, "device_id", "61", "device_id_updated", "", false, false);

    private int eventTypeId; // Event type id eventTypeId
    private String eventTypeName; // Event type name eventTypeName
    private String eventName; // Event name eventName
    private String eventId; // Even id
    private String textValue; // The text attribute textValue
    private boolean isCommChannelAttr; // Whether the event has comm channel attributes
    private boolean isSessionLength; // Whether the event has a session length

    /**
     * Instantiates a new enum event type.
     *
     * @param eventTypeId       the event type id
     * @param eventTypeName     the event type name
     * @param eventId           the event action id
     * @param eventName         the event name
     * @param textAttrName      the text value
     * @param isCommChannelAttr the comm channel attr flag
     * @param flgSessionLength  the session length flag
     */
    EnumEventType(int eventTypeId
            , String eventTypeName
            , String eventId
            , String eventName
            , String textAttrName
            , boolean isCommChannelAttr
            , boolean flgSessionLength
    )
    {
        this.isSessionLength = flgSessionLength;
        this.eventTypeId = eventTypeId;
        this.eventTypeName = eventTypeName;
        this.eventId = eventId;
        this.eventName = eventName;
        this.textValue = textAttrName;
        this.isCommChannelAttr = isCommChannelAttr;
    }

    /**
     * Gets the event type id.
     *
     * @return the event type id
     */
    public int getEventTypeId() {
        return eventTypeId;
    }

    /**
     * Sets the event type id.
     *
     * @param eventTypeId the new event type id
     */
    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    /**
     * Gets the event type name event type name.
     *
     * @return the event type name
     */
    public String getEventTypeName() {
        return eventTypeName;
    }

    /**
     * Sets the event type name.
     *
     * @param eventTypeName the new event type name
     */
    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    /**
     * Gets the event id event id.
     *
     * @return the event id
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * Sets the event id.
     *
     * @param eventId the new event id
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Gets the event name event name.
     *
     * @return the event name
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Sets the event name.
     *
     * @param eventName the new event name
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Gets the text value.
     *
     * @return the text value
     */
    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String value) {
        textValue = value;
    }

    /**
     * Checks if is comm channel attr.
     *
     * @return true, if is comm channel attr
     */
    public boolean isCommChannelAttr() {
        return isCommChannelAttr;
    }

    /**
     * Sets the comm channel attr.
     *
     * @param isCommChannelAttr the new comm channel attr
     */
    public void setCommChannelAttr(boolean isCommChannelAttr) {
        this.isCommChannelAttr = isCommChannelAttr;
    }

    /**
     * Checks if event add session length.
     *
     * @return isSessionLength
     */
    public boolean isSessionLength() {
        return isSessionLength;
    }

    /**
     * Sets the session length boolean
     * @param isSessionLength Checks if session length should be added to event;
     */
    public void setSessionLength(boolean isSessionLength) {
        this.isSessionLength = isSessionLength;
    }

    /**
     * Sets the text value on the shared constant and returns it. A later call changes the value
     * seen by every holder of that constant.
     */
    public static EnumEventType init(EnumEventType eventType, String textValue) {
        eventType.setTextValue(textValue);
        return eventType;
    }
}
