/*
 * Checked exception holding only a detail message passed to Exception.
 */
package com.evvofen.android.internal.store;

public class BillingServiceIsNotAvailableException extends Exception
{
    public BillingServiceIsNotAvailableException(String detailMessage)
    {
        super(detailMessage);
    }
}
