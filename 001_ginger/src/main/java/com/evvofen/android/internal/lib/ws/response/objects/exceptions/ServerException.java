/*
 * Turns a server JSON reply that holds an "ExceptionType" key into a thrown ServerException. A
 * subclass is picked by matching known type names inside that string. Each subclass overrides only
 * getErrorCode, so callers can branch on one integer without checking the class. The stored type
 * and message stay available through the getters.
 */
package com.evvofen.android.internal.lib.ws.response.objects.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerException extends Exception {
	
	public static final int ERROR_CODE_UKNOWN = 0;
	public static final int ERROR_CODE_TIMEOUT = 1;
	public static final int ERROR_CODE_TEXT_TOO_LONG = 2;
	public static final int ERROR_CODE_USR_DOES_NOT_EXIST = 3;
	public static final int ERROR_CODE_AUTHENTICATION = 4;

	private static final String TYPE_TIMEOUT = "TimeoutException";
	private static final String TYPE_TEXT_TOO_LONG = "TextTooLongException";
	private static final String TYPE_USR_DOES_NOT_EXIST = "UserDoesNotExistException";
	private static final String TYPE_AUTHENTICATION = "AuthenticationException";
	
	// **************************************
	// PRIVATE FIELDS - DATA
	// **************************************
	private String iExceptionServerType;
	private String iExceptionServerMessage;

    public ServerException(String aType, String aMessage) {
        // The type and message are kept in both the detail text and separate fields, so logs show
        // both while code can read either one alone.
        super("Type: " + aType + "\n" + "Message: " + aMessage);
        
        iExceptionServerType = aType;
        iExceptionServerMessage = aMessage;
    }
	/**
	 * Will check jsonObj for exception. If found then throw.
	 * @throws JSONException
	 * @throws ServerException
	 */
	public static void checkForException(JSONObject jsonObj)
			throws ServerException, JSONException {

		// Returns normally for a null object or one without "ExceptionType". Otherwise the method
		// always throws, either a subclass or, at the end, the base class.
		if (jsonObj == null || !jsonObj.has("ExceptionType")) {
			return;
		}
		
		String exceptionTypeStr = jsonObj.getString("ExceptionType");
		
		// A reply that has a type but no "Message" is still reported, with message "none".
		String messageStr = "none";
		if (jsonObj.has("Message")) {
			messageStr = jsonObj.getString("Message");
		}
		
        if (exceptionTypeStr != null)
        {		
	        // Matching uses contains, not equals, so a qualified name such as
	        // "Some.Namespace.TimeoutException" still matches. The checks run in this order and
	        // the first match wins.
	        if(exceptionTypeStr.contains(TYPE_TIMEOUT))
	        {
	        	throw new ServerTimeoutException(exceptionTypeStr, messageStr);
	        }
	        else if(exceptionTypeStr.contains(TYPE_TEXT_TOO_LONG))
	        {
	        	throw new ServerTextTooLongException(exceptionTypeStr, messageStr);
	        }
	        else if(exceptionTypeStr.contains(TYPE_USR_DOES_NOT_EXIST))
	        {
	        	throw new ServerUserDoesNotExistException(exceptionTypeStr, messageStr);
	        }
	        else if(exceptionTypeStr.contains(TYPE_AUTHENTICATION))
	        {
	        	throw new ServerAuthenticationException(exceptionTypeStr, messageStr);
	        }
        }

        // Reached when no known type name matches. The base exception reports ERROR_CODE_UKNOWN.
        throw new ServerException(exceptionTypeStr, messageStr);
	}
	
	// **************************************
	// GETTER
	// **************************************

	public String getExceptionServerType() {
		return iExceptionServerType;
	}
	
	public String getExceptionServerMessage() {
		return iExceptionServerMessage;
	}
	
	/**
	 * Subclasses override this to return their own constant.
	 */
	public int getErrorCode() {
		return ERROR_CODE_UKNOWN;
	}
}
