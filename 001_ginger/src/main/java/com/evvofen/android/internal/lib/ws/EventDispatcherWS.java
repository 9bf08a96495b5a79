/*
 * Base for the event-report web service: a subclass implements reportEvents and can send its
 * payload with doHttpPost. doHttpPost sends a UTF-8 body with the given headers and returns only
 * the status code, leaving the meaning of that code to the subclass.
 */
package com.evvofen.android.internal.lib.ws;

import com.evvofen.android.internal.lib.ws.response.objects.ReportEventsResults;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The web service an EventDispatcher sends its stored events to. */
public abstract class EventDispatcherWS {

    /**
     * aEvents holds the events as one string; the subclass decides how to send it and builds the
     * result.
     */
    public abstract ReportEventsResults reportEvents(String aEvents) throws Throwable;

    /** Posts aBody to aUrl with the given headers and gives back the HTTP response code. */
    protected int doHttpPost(String aUrl, String aBody, Map<String, String> aHeaders) throws Throwable {
        HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // aHeaders must not be null; an empty map sends no extra headers.
            for (Map.Entry<String, String> header : aHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(aBody.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Codes of 400 and above arrive on the error stream; the chosen stream is closed
            // unread, so the response body is discarded.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            // Error codes are returned, not thrown; only I/O failures throw.
            return code;
        } finally {
            connection.disconnect();
        }
    }
}
