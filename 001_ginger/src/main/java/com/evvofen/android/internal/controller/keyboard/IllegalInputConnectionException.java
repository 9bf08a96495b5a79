/*
 * Unchecked exception raised when a write call reaches a connection lacking write access.
 */
package com.evvofen.android.internal.controller.keyboard;

@SuppressWarnings("serial")
public class IllegalInputConnectionException extends RuntimeException
    {

    public IllegalInputConnectionException(String aMsg)
	{
	super(aMsg);
	}

    }
