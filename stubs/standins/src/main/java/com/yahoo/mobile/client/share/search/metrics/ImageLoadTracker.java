// Stand-in for the Yahoo Search SDK's image load metrics: times the run from the first image request
// to its stop and hands it, with the request count and the deepest scroll, to the SDK instrument.
package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.settings.SdkSettings;

import java.util.HashMap;
import java.util.Map;

public class ImageLoadTracker {
    private long startTime;
    private int requests;
    private int maxScroll;
    private int rowCount;

    public void trackImageRequest() {
        if (requests++ == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void onImageRequested() {
        trackImageRequest();
    }

    /** The number of rows whose images make a complete load. */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public boolean isComplete() {
        return rowCount > 0 && requests >= rowCount;
    }

    public void trackScroll(int visibleItems) {
        maxScroll = Math.max(maxScroll, visibleItems);
    }

    public boolean isTracking() {
        return requests > 0;
    }

    public void stopTracking() {
        if (isTracking()) {
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("requests", String.valueOf(requests));
            attributes.put("scroll", String.valueOf(maxScroll));
            SdkSettings.getInstance().getInstrument().logDurationEvent("image_load",
                    System.currentTimeMillis() - startTime, attributes);
        }
        requests = 0;
    }

    public void reset() {
        requests = 0;
        maxScroll = 0;
    }
}
