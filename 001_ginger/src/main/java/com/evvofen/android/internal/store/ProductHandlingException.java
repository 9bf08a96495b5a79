/*
 * Unchecked exception that wraps only a message, adding nothing to RuntimeException.
 */
package com.evvofen.android.internal.store;

public class ProductHandlingException extends RuntimeException
{
    public ProductHandlingException(String message)
    {
        super(message);
    }
}
