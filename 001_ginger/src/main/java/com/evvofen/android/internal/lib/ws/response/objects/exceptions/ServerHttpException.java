/*
 * Checked exception for an HTTP request that failed. It keeps the URL, status code, status message
 * and response body as read-only fields.
 */
package com.evvofen.android.internal.lib.ws.response.objects.exceptions;

public class ServerHttpException extends Exception {

    private String httpUrl;
    private int httpErrorCode;
    private String httpErrorMessage;
    private String serverData;

    public ServerHttpException(String httpUrl, int httpErrorCode, String httpErrorMessage, String serverData) {
        // The detail message puts all four values on one line for logging, for example "Request to
        // URL u returned with the following HTTP error: Not Found - 404. ServerData: body".
        super("Request to URL " + httpUrl + " returned with the following HTTP error: " + httpErrorMessage + " - " + httpErrorCode + ". ServerData: " + serverData);
        this.httpUrl = httpUrl;
        this.httpErrorCode = httpErrorCode;
        this.httpErrorMessage = httpErrorMessage;
        this.serverData = serverData;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public String getHttpErrorMessage() {
        return httpErrorMessage;
    }

    public String getServerData() {
        return serverData;
    }
}
