/*
 * reportEvents sends the events string unchanged as a JSON POST to the URL given at construction
 * and turns the status code into a ReportEventsResults. Exceptions from doHttpPost are not caught
 * here.
 */
package com.evvofen.android.internal.lib.ws;

import com.evvofen.android.internal.lib.ws.response.objects.ReportEventsResults;

import java.util.HashMap;
import java.util.Map;

/** Posts BI events (a JSON array or one event) to the BI service; a 2xx answer is success. */
public class BIWS extends EventDispatcherWS {

    private final String iURL;

    public BIWS(String aURL) {
        iURL = aURL;
    }

    @Override
    public ReportEventsResults reportEvents(String aEvents) throws Throwable {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        int responseCode = doHttpPost(iURL, aEvents, headers);
        // Redirects and every other non-2xx code count as failures; the message reads, for
        // example, "HTTP 503".
        boolean success = responseCode >= 200 && responseCode < 300;
        return ReportEventsResults.resultFromString(success, "HTTP " + responseCode);
    }
}
