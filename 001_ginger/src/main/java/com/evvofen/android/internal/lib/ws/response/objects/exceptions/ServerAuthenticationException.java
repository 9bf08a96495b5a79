/*
 * A ServerException subtype that checkForException throws when the server's type string contains
 * "AuthenticationException". It reports ERROR_CODE_AUTHENTICATION.
 */
package com.evvofen.android.internal.lib.ws.response.objects.exceptions;

public class ServerAuthenticationException extends ServerException {

    public ServerAuthenticationException(String aType, String aMessage) {
        super(aType, aMessage);
    }

    @Override
    public int getErrorCode() {
        return ERROR_CODE_AUTHENTICATION;
    }
}
