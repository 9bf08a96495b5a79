/*
 * Turns an error payload from the server into a checked exception that keeps the raw type and
 * message.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GingerServerException extends Exception {

    private String iExceptionServerType;
    private String iExceptionServerMessage;

    public static final String TYPE_TEXT_TOO_LONG = "TextTooLongException";

    public GingerServerException(String aType, String aMessage) {
        super("Type: " + aType + "\n" + "Message: " + aMessage);
        iExceptionServerType = aType;
        iExceptionServerMessage = aMessage;
    }

    /**
     * Throws only when the object is non-null and has ExceptionType; a missing Message becomes
     * "none".
     */
    public static void checkForException(JSONObject aJSONObject) throws GingerServerException, JSONException {
        if (aJSONObject != null && aJSONObject.has("ExceptionType")) {
            String type = aJSONObject.getString("ExceptionType");
            String message = aJSONObject.has("Message") ? aJSONObject.getString("Message") : "none";
            throw new GingerServerException(type, message);
        }
    }

    /**
     * Reduces the stored type to TYPE_TEXT_TOO_LONG when it contains that text, e.g.
     * "X.TextTooLongException", and to "" for every other type.
     */
    public String getExceptionServerType() {
        if (iExceptionServerType.contains(TYPE_TEXT_TOO_LONG))
            return TYPE_TEXT_TOO_LONG;

        return "";
    }

    public String getExceptionServerMessage() {
        return iExceptionServerMessage;
    }

}
