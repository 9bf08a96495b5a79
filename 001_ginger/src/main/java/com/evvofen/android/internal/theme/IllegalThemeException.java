/*
 * Theme exception variant carrying only a message, passed up to ThemeException.
 */
package com.evvofen.android.internal.theme;

public class IllegalThemeException extends ThemeException {

    private static final long serialVersionUID = 386180315868292334L;
    public IllegalThemeException(String aMessage) {
        super(aMessage);
    }

}
