package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;
import com.talrevan.engagement.UtilsLogger;
import com.talrevan.engagement.EnumResponseType;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Responsible for encapsulating everything related to a response from a network request operation
 */
public class NetworkResponse {

    /**
     * The tag is taken from NetworkRequest, so messages from this class are logged under that
     * class's name.
     */
    private static final String LOG_TAG = NetworkRequest.class.getSimpleName();


    /**
     * Members
     */
    private EnumResponseType responseType;
    private EnumRequestType requestType;
    private INetworkRequestListener listener;
    private byte[] responseBytes;
    private Map<String,List<String>> headers;
    private Map<String, Object> extraData;
    private int responseCode;
    private String errorMessage;
    private HashMap<String, String> sslHeaders;

    /**
     * Get the response type
     * @return EnumResponseType
     */
    public EnumResponseType getResponseType() {
        return responseType;
    }

    /**
     * Set the response type
     * @param ResponseType The response type
     */
    public void setResponseType(EnumResponseType ResponseType) {
        this.responseType = ResponseType;
    }

    /**
     * Get the request type
     * @return EnumRequestType
     */
    public EnumRequestType getRequestType() {
        return requestType;
    }

    /**
     * Set the request type
     * @param requestType The request type
     */
    public void setRequestType(EnumRequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * @return The response code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * @param responseCode The response code
     */
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Adds another error to the already existing (if any) errors
     * @param error The error to add
     */
    public void addError(String error) {
        // An empty or null message starts fresh; each error is then followed by "; ". Example: two
        // errors "a" and "b" give "a; b; ".
        if(TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }
        errorMessage += error + "; ";
    }

    /**
     * @return The error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage The error message
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return The response as a string
     */
    public String getResponseString() {
        return getResponseString("UTF-8");
    }

    /**
     * Get the response string
     *
     * @param aEncoding The response encoding
     * @return The response as a string
     */
    public String getResponseString(String aEncoding) {
        String response;
        if(responseBytes == null) {
            response = "";
        } else {
            try {
                response = new String(responseBytes, aEncoding);
            } catch (UnsupportedEncodingException e) {
                UtilsLogger.e(LOG_TAG, e.getMessage());
                // Falls back to the platform default charset when the requested one is not
                // supported.
                response = new String(responseBytes);
            }
        }
        return response;
    }

    /**
     * @return The response as bytes
     */
    public byte[] getResponseBytes() {
        return responseBytes;
    }

    /**
     * @param responseBytes The response bytes
     */
    public void setResponseBytes(byte[] responseBytes) {
        this.responseBytes = responseBytes;
    }

    /**
     * @return The response headers
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * @param headers The response headers
     */
    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /**
     * Get whether is SSL response
     *
     * @return True if SSL, otherwise false
     */
    public boolean isSSL() {
        // True only when a server certificate was read; an HTTPS call whose certificates could not
        // be fetched still reports false.
        return sslHeaders != null;
    }

    /**
     * Get the desired header
     *
     * @param key The key name
     * @return The header value without the list brackets, or null if missing
     */
    public String getHeader(String key) {
        // Throws if headers was never set, which is the case for every failed response.
        List<String> header = headers.get(key);
        if (header == null) {
            return null;
        }
        // Strips the brackets from the list's toString. Example: ["a", "b"] becomes "a, b", so
        // several values are joined by a comma and a space.
        return header.toString().substring(1, header.toString().length() - 1);
    }

    /**
     * @return The SSL headers
     */
    public HashMap<String, String> getSslHeaders() {
        return sslHeaders;
    }

    /**
     * @param sslHeaders The SSL headers
     */
    public void setSslHeaders(HashMap<String, String> sslHeaders) {
        this.sslHeaders = sslHeaders;
    }

    /**
     * Get the extra data
     *
     * @return The extra
     */
    public Map<String, Object> getExtraData() {
        return extraData;
    }

    /**
     * Set the extra data
     *
     * @param extraData The extra
     */
    public void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    /**
     * Get the listener
     *
     * @return The listener
     */
    public INetworkRequestListener getListener() {
        return listener;
    }

    /**
     * Set the listener
     *
     * @param listener The listener
     */
    public void setListener(INetworkRequestListener listener) {
        this.listener = listener;
    }
}
