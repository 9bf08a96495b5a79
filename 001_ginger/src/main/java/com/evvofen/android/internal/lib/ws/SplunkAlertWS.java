/*
 * Posts a batch of alert events with an Authorization header through the inherited doHttpPost. It
 * then passes the alert text taken from the batch, and the HTTP status, to the alert singleton's
 * onAlertSent.
 */
package com.evvofen.android.internal.lib.ws;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.lib.ws.response.objects.ReportEventsResults;

import java.util.HashMap;
import java.util.Map;

public class SplunkAlertWS extends EventDispatcherWS {
    private final String TAG = "SplunkAlertWS";
    private final boolean DBG = false;

    private final String iURL;

    public SplunkAlertWS(String aURL) {
        iURL = aURL;
    }

    @Override
    public ReportEventsResults reportEvents(String aEvents) throws Throwable {

        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", SplunkAlert.getB64Auth("YOUR_USERNAME", "YOUR_PASSWORD"));
        final int responseCode = doHttpPost(iURL, aEvents, headers);

        String alertMsg = SplunkAlert.getAlertFromString(aEvents);
        SplunkAlert.getInstance().onAlertSent(alertMsg, responseCode);
        
        return ReportEventsResults.resultFromString(true, "");
    }

}
