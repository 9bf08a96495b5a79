/*
 * Unchecked exception that carries only a message to its RuntimeException parent.
 */
package com.evvofen.android.billing;

public class ServiceNotStartedException extends RuntimeException{

	public ServiceNotStartedException(String aMessage) {
		super(aMessage);
	}
}
