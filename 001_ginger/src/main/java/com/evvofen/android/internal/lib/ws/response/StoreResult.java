/*
 * Base for the store results. A null exception means success. A non-null exception is turned into
 * an error code from its HTTP status and the text of its message. Any status or message outside
 * the known set is rethrown. An object built with hasError true therefore always holds one of the
 * mapped codes.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;

public class StoreResult
{
	public ServerHttpException httpException;
	public int errorCode;
	public String serverErrorMessage;
	public boolean hasError = false;

	public StoreResult(ServerHttpException aHttpException) throws ServerHttpException
	{
		if (aHttpException == null)
		{
			return;
		}

		hasError = true;
		
		httpException = aHttpException;

		serverErrorMessage = httpException.getHttpErrorMessage();
		
		// Map known server errors to store error codes; anything else is rethrown
		switch (aHttpException.getHttpErrorCode())
		{
			case 500:
				errorCode = 102;
				break;
			case 403:
				// The markers are checked in order with contains, so a message holding two markers
				// gets the code of the first one tested. For example, a 403 whose message contains
				// "invalidToken" yields 104.
				if (serverErrorMessage.contains("apiVersionNotSupported"))
				{
					errorCode = 100;
				}
				else if (serverErrorMessage.contains("invalidToken"))
				{
					errorCode = 104;
				}
				else if (serverErrorMessage.contains("productAlreadyPurchasedByUser"))
				{
					errorCode = 105;
				}				
				else
				{
					throw aHttpException;
				}
				break;
			case 404:
				if (serverErrorMessage.contains("packageNameNotFound"))
				{
					errorCode = 101;
				}
				else if (serverErrorMessage.contains("productIDNotFound"))
				{
					errorCode = 106;
				}
				else if (serverErrorMessage.contains("productNotPurchased"))
				{
					errorCode = 107;
				}				
				else
				{
					throw aHttpException;
				}
				break;
			default:
				throw aHttpException;
		}
	}
	
	public String toString()
	{
		if (hasError == false)
		{
			return "success";
		}
		else
		{
			return "errorCode=" + errorCode + ", " + "serverErrorMessage=" + serverErrorMessage;
		}
	}

}
