/*
 * Checked exception whose constructor is package-private, so only this package can create it.
 */
package com.evvofen.android.internal.store;

public class IdInStoreIsNotAvailableException extends Exception
{
    IdInStoreIsNotAvailableException(String detailMessage)
    {
        super(detailMessage);
    }
}
