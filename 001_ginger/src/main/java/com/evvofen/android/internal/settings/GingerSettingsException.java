/*
 * Checked exception that carries only a reason message, passed to Exception.
 */
package com.evvofen.android.internal.settings;

public class GingerSettingsException extends Exception
{
    public GingerSettingsException(String aReason)
    {
        super(aReason);
    }
}
