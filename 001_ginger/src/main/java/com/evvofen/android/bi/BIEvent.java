/*
 * A BI event for the event dispatcher, holding a type, version and string payload, plus a row id
 * and data string filled later through setters.
 */
package com.evvofen.android.bi;

import com.evvofen.android.eventdispatcher.GenericEvent;

import java.util.Map;

public class BIEvent extends GenericEvent {

    public String type;
    public String version;
    public Map<String, String> payload;
    // row id and stored data of an event kept by BIDataSource
    private long id;
    private String data;

    /**
     * The no-argument form leaves type, version and payload null, to be set afterwards through the
     * public fields.
     */
    public BIEvent() {
    }

    public BIEvent(String type, String version, Map<String, String> payload) {
        this.type = type;
        this.version = version;
        this.payload = payload;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }
}
