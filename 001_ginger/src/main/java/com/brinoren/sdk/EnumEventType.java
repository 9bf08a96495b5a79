/*
 * Enumerates the tracked event kinds, each carrying a numeric category id, a category name, a
 * string event id, an event name and two flags. Constants are grouped by category id: 5 is
 * communication, 1 is predefined, 2 is custom, 3 is iap and 8 is communication_opened. Every field
 * has a setter, and enum constants are single instances for the whole process, so any change made
 * through a setter is seen by every later reader of that constant.
 */
package com.brinoren.sdk;

/**
 * holds the various event types
 */
enum EnumEventType {
	//category = 5
    PUSH_RECEIVED(5, "communication", "1", "push_received", true, false),
    IAM_RECEIVED(5, "communication", "30", "iam_received", true, false),

    PUSH_LAUNCHED(5, "communication", "3", "push_launched", true, false),
    IAM_LAUNCHED(5, "communication", "35", "iam_launched", true, false),

    //category = 1
    PUSH_DELETED(1, "predefined", "5", "push_deleted", true, false),

    //category = 1
    SESSION_NEW(1, "predefined", "8", "session_new", false, false),
    /**
     * Among the category 1 session events, session_start_bg, session_start_fresh and
     * session_end_bg carry the session-length flag, while session_new and session_end_terminate do
     * not.
     */
    SESSION_START_BG(1, "predefined", "9", "session_start_bg", false, true),
    SESSION_START_FRESH(1, "predefined", "10", "session_start_fresh", false, true),
    SESSION_END_BG(1, "predefined", "11", "session_end_bg", false, true),
    SESSION_END_TERMINATE(1, "predefined", "12", "session_end_terminate", false, false),
    REGISTER(1, "predefined", "13", "register", false, false),

    //category = 2
    CUSTOM(2, "custom", "", "", false, false),
    
    //category = 3. no event id or name
    IAP(3, "iap", "", "", false, false),

    /**
     * These service session constants belong to category 1 even though they are declared after the
     * custom and iap ones. Declaration order fixes ordinal(), so inserting a constant earlier in
     * the list shifts the ordinals of every constant after it.
     */
    SERVICE_SESSION_START(1, "predefined", "20", "service_session_start", false, true),
    SERVICE_SESSION_END(1, "predefined", "21", "service_session_end", false, true),
    /**
     * Category 8 constants are marked as communication-channel events, like those in category 5.
     */
    IAM_ACTION(8, "communication_opened", "34", "iam_action", true, false),
    PUSH_ACTION(8, "communication_opened", "39", "push_action", true, false),
    /**
     * These two are category 1 (predefined) yet still carry the communication-channel flag, so
     * that flag does not follow from the category.
     */
    IAM_CLOSED (1, "predefined", "36", "iam_closed", true, false),
	IAM_RCVD_IN_BG (1, "predefined", "38", "iam_rcvd_in_bg", true, false);

    /**
     * The fields are not final, because the setters below rewrite them on the shared constant.
     */
    private int eventTypeId;
    private String eventTypeName;
    private String eventId;
    private String eventName;
    private boolean isCommChannelAttr;
    private boolean isSessionLength;//whether should update session length upon creation of this event

    
    /**
     * The isCommChannelEvent argument is stored in isCommChannelAttr, and isSessionLengthEvent is
     * stored in isSessionLength.
     */
    EnumEventType(int eventTypeId, String eventTypeName, String eventId, String eventName, boolean isCommChannelEvent,
			boolean isSessionLengthEvent) {
        this.eventTypeId = eventTypeId;
        this.eventTypeName = eventTypeName;
        this.eventId = eventId;
        this.eventName = eventName;
        this.isCommChannelAttr = isCommChannelEvent;
        this.isSessionLength = isSessionLengthEvent;
	}

    /**
     * @return the eventTypeId
     */
    public int getEventTypeId() {
        return eventTypeId;
    }

    /**
     * @param eventTypeId
     *            the eventTypeId to set
     */
    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    /**
     * @return the eventTypeName
     */
    public String getEventTypeName() {
        return eventTypeName;
    }

    /**
     * @param eventTypeName
     *            the eventTypeName to set
     */
    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    /**
     * @return the eventId
     */
    public String getEventId() {
        // CUSTOM and IAP return an empty string here, and also from getEventName.
        return eventId;
    }

    /**
     * @param eventId
     *            the eventId to set
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * @return the eventName
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @param eventName
     *            the eventName to set
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

	public boolean isCommChannelAttr() {
		return this.isCommChannelAttr;
	}

	public void setCommChannelAttr(boolean isCommChannelEvent) {
		this.isCommChannelAttr = isCommChannelEvent;
	}

	public boolean isSessionLength() {
		return isSessionLength;
	}

	public void setSessionLength(boolean isSessionLengthEvent) {
		this.isSessionLength = isSessionLengthEvent;
	}
}
