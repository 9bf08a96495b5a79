package com.evvofen.android.bi;

import com.evvofen.android.eventdispatcher.GenericEvent;

import java.util.Map;

public class BIEvent extends GenericEvent {

    public String type;
    public String version;
    public Map<String, String> payload;

    /**
     * The payload map is stored by reference, so later changes by the caller show up in the event.
     */
    public BIEvent(String type, String version, Map<String, String> payload) {
        this.type = type;
        this.version = version;
        this.payload = payload;
    }
}
