/*
 * Holds the outcome of one HTTP request: status code, raw body bytes, response headers and error
 * text built up across calls. It also carries the request's listener, extra data and
 * request/response type enums, so whoever receives the object has everything needed to handle it.
 * The body is kept as bytes and decoded to text only when asked. The SSL state is derived purely
 * from whether SSL headers were set.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NetworkHttpResponse {
    private static final String LOG_TAG = NetworkHttpRequest.class.getSimpleName();
    private INetworkRequestListener listener;
    private Map<String, Object> extraData;
    private EnumRequestType requestType;
    private EnumResponseType responseType;
    private int responseCode;
    private byte[] responseBytes;
    private String errorMessage;
    private Map<String, List<String>> headers;
    /**
     * Stays null unless setSslHeaders is called with a map, and isSSL reports nothing more than
     * that.
     */
    private HashMap<String, String> sslHeaders;

    public NetworkHttpResponse() {
    }

    public EnumResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(EnumResponseType responseType) {
        this.responseType = responseType;
    }

    public EnumRequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(EnumRequestType requestType) {
        this.requestType = requestType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Appends rather than replaces, with each message ended by "; ". Starting from null,
     * addError("timeout") then addError("retry") gives "timeout; retry; ".
     */
    public void addError(String errorMessage) {
        if (TextUtils.isEmpty(this.errorMessage)) {
            this.errorMessage = "";
        }
        this.errorMessage += errorMessage + "; ";
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResponseString() {
        return getResponseString("UTF-8");
    }

    /**
     * Returns "" when no body bytes were set. If the charset name is not supported, it logs the
     * failure and decodes with the platform default charset instead.
     */
    public String getResponseString(String charset) {
        String responseString = "";
        if (this.responseBytes != null) {
            try {
                responseString = new String(this.responseBytes, charset);
            } catch (UnsupportedEncodingException e) {
                UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "UnsupportedEncodingException");
                responseString = new String(this.responseBytes);
            }
        }
        return responseString;
    }

    public byte[] getResponseBytes() {
        return this.responseBytes;
    }

    public void setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public boolean isSSL() {
        return sslHeaders != null;
    }

    /**
     * Expects setHeaders to have been called first. It returns null for an absent name, otherwise
     * the list's toString without its brackets. For example, ["a", "b"] gives "[a, b]", which is
     * returned as "a, b".
     */
    public String getHeader(String name) {
        List<String> headerObject = headers.get(name);
        if (headerObject == null) return null;
        String headerValue = headerObject.toString();
        // strip the surrounding brackets of the list representation
        return headerValue.substring(1, headerValue.length() - 1);
    }

    public HashMap<String, String> getSslHeaders() {
        return sslHeaders;
    }

    public void setSslHeaders(HashMap<String, String> sslHeaders) {
        this.sslHeaders = sslHeaders;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    public INetworkRequestListener getListener() {
        return listener;
    }

    public void setListener(INetworkRequestListener listener) {
        this.listener = listener;
    }
}
