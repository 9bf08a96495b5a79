/*
 * A ServerException subtype that checkForException throws for "TextTooLongException" types. It
 * reports ERROR_CODE_TEXT_TOO_LONG.
 */
package com.evvofen.android.internal.lib.ws.response.objects.exceptions;

public class ServerTextTooLongException extends ServerException {

    public ServerTextTooLongException(String aType, String aMessage) {
        super(aType, aMessage);
    }

    @Override
    public int getErrorCode() {
        return ERROR_CODE_TEXT_TOO_LONG;
    }
}
