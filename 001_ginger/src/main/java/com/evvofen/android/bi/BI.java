/*
 * Turns each BI call into one JSON event text and hands it to the inherited EventDispatcher, which
 * stores it in bi_events.db and later sends it through BIWS. send stamps every event with the
 * time, source, app version and device UUID, wraps the payload map, and records the last
 * AppToolsUsage tool and when it was used. When the dispatcher sends a batch,
 * getBatchPayloadFromEvents parses the stored texts back into a JSON array; getPayloadFromEvents
 * returns them one by one. getInstance(Context) must run first, because the no-argument
 * getInstance throws until it has.
 */
package com.evvofen.android.bi;

import android.content.Context;

import com.evvofen.android.eventdispatcher.EventDispatcher;
import com.evvofen.android.eventdispatcher.EventErrorReporter;
import com.evvofen.android.eventdispatcher.db.GenericDBEvent;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.BIWS;
import com.evvofen.android.internal.lib.ws.EventDispatcherWS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The BI event dispatcher: each event (type, version, payload) is stored with the device's BI
 * details and sent in batches to the BI service. It also remembers the last app tool used
 * (AppToolsUsage events) and when, for the app-close event.
 */
public class BI extends EventDispatcher {

    private static final String DATABASE_NAME = "bi_events.db";
    private static final String SOURCE = "AndroidKeyboard";
    public static final String URL = "https://bi.service.example/events";

    private static BI sInstance;

    /**
     * Empty and zero until the first AppToolsUsage event that has a tool. Only send writes these
     * two fields.
     */
    private String iRecentAppToolUsed = "";
    private Long iPreviousToolUsageTime = 0L;

    private BI(Context aContext) {
        super(aContext, DATABASE_NAME, BI_DISPATCHER_ID, true, true, true);
    }

    public static synchronized BI getInstance(Context aContext) {
        if (sInstance == null) {
            // The application context is stored, so the singleton does not hold on to an activity.
            sInstance = new BI(aContext.getApplicationContext());
        }
        return sInstance;
    }

    /** Callers must have called getInstance(Context) once; until then this throws. */
    public static BI getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("BI instance is null. Did you forget to call BI.getInstance(Context) ?");
        }
        return sInstance;
    }

    public void sendEvent(String aType, String aVersion, Map<String, String> aPayload) {
        send(aType, aVersion, aPayload, false);
    }

    public void sendEventImmediately(String aType, String aVersion, Map<String, String> aPayload) {
        send(aType, aVersion, aPayload, true);
    }

    private void send(String aType, String aVersion, Map<String, String> aPayload, boolean aImmediately) {
        // With BI posting off nothing is stored or tracked, not even the recent tool.
        if (!Definitions.ENABLE_BI_POST) {
            return;
        }
        // Only AppToolsUsage events with a non-null tool entry update these fields. For example,
        // the payload {tool=translate} sets iRecentAppToolUsed to translate and stamps the current
        // time.
        if ("AppToolsUsage".equals(aType) && aPayload != null && aPayload.get("tool") != null) {
            iRecentAppToolUsed = aPayload.get("tool");
            iPreviousToolUsageTime = System.currentTimeMillis();
        }
        try {
            JSONObject event = new JSONObject();
            event.put("type", aType);
            event.put("version", aVersion);
            event.put("time", System.currentTimeMillis());
            event.put("source", getSource());
            event.put("clientVersion", getClientVersion());
            event.put("machineId", Pref.getPref().getUUID());
            // A null payload is sent as an empty object, so every event has a payload key.
            event.put("payload", aPayload == null ? new JSONObject() : new JSONObject(aPayload));
            // The whole event is stored as one string; getBatchPayloadFromEvents parses it back
            // later.
            sendEvent(event.toString(), aImmediately);
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number
        }
    }

    public String getSource() {
        return SOURCE;
    }

    public String getClientVersion() {
        return Pref.getPref().getAppVersion();
    }

    public String getiRecentAppToolUsed() {
        return iRecentAppToolUsed;
    }

    public Long getiPreviousToolUsageTime() {
        return iPreviousToolUsageTime;
    }

    @Override
    protected EventDispatcherWS getEventDispatcherWS() {
        return new BIWS(URL);
    }

    @Override
    protected List<String> getPayloadFromEvents(List<GenericDBEvent> aDBEvents) {
        List<String> payloads = new ArrayList<String>(aDBEvents.size());
        for (GenericDBEvent event : aDBEvents) {
            payloads.add(event.getData());
        }
        return payloads;
    }

    @Override
    protected String getBatchPayloadFromEvents(List<GenericDBEvent> aDBEvents) {
        JSONArray events = new JSONArray();
        for (GenericDBEvent event : aDBEvents) {
            try {
                // Parsed back into an object so the array holds JSON objects rather than quoted
                // strings of JSON.
                events.put(new JSONObject(event.getData()));
            } catch (JSONException e) {
                // a stored event that is not JSON is sent as text
                events.put(event.getData());
            }
        }
        return events.toString();
    }

    @Override
    protected void reportError(EventErrorReporter aErrorReporter, GenericDBEvent aDBEvent, String aMessage, int aEventsCount) {
        // The stored event itself is not used. Every error is filed under BIEvent with the message
        // and the count.
        aErrorReporter.addErrorEvent("BIEvent", aMessage, aEventsCount);
    }
}
