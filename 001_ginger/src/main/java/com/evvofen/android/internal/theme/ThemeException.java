/*
 * An unchecked exception for theme failures that carries only a message.
 */
package com.evvofen.android.internal.theme;

public class ThemeException extends RuntimeException {

	private static final long serialVersionUID = -2918161646534322640L;

	public ThemeException(String s) {
		super(s);
	}	
}
