/*
 * Checked exception that carries an HTTP status code and status message next to its own detail
 * message. The constructor sets both public fields, and callers may still change them later.
 */
package com.evvofen.android.internal.lib.ws.response.objects.exceptions;

public class FeedHttpException extends Exception {
    // **************************************
    // PUBLIC FIELDS
    // **************************************
    public int httpCode;
    public String httpMessage;

    // **************************************
    // CONSTRUCTOR
    // **************************************

    public FeedHttpException(String message, int aHttpCode, String aHttpMessage) {
        super(message);
        httpCode = aHttpCode;
        httpMessage = aHttpMessage;
    }
}
