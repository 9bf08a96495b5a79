// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics): the
// hits sent are kept in a list, with the screen name current when each was sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<String, String>(hit);
        sent.put("&tid", trackingId);
        if (screenName != null) {
            sent.put("&cd", screenName);
        }
        hits.add(sent);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    /**
     * Ignored, so no handler is installed; the SDK would install an ExceptionReporter as the
     * default handler.
     */
    public void enableExceptionReporting(boolean enabled) {
    }
}
