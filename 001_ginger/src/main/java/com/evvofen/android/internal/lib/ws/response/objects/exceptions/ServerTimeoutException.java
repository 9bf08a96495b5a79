/*
 * A ServerException subtype thrown for "TimeoutException" types. It reports ERROR_CODE_TIMEOUT.
 */
package com.evvofen.android.internal.lib.ws.response.objects.exceptions;

public class ServerTimeoutException extends ServerException {

	public ServerTimeoutException(String aType, String aMessage) {
		super(aType, aMessage);
	}
	
	@Override
	public int getErrorCode() {
		return ERROR_CODE_TIMEOUT;
	}
}
