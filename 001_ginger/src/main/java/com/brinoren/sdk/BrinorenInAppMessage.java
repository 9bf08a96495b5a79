/*
 * Declares an in-app message type that adds no state or behaviour of its own to ModelInAppMessage.
 */
package com.brinoren.sdk;

import android.content.Context;

import java.util.Map;

public class BrinorenInAppMessage extends ModelInAppMessage
{
    private static final String LOG_TAG = BrinorenInAppMessage.class.getSimpleName();


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor ////////////////////////////////////////////////////////////////////////////////////

    public BrinorenInAppMessage(Context context, Map<String, Object> data, EnumIAMType iamType, IBrinorenListener listener)
    {
        // Passes all four arguments through to ModelInAppMessage unchanged.
        super(context, data, iamType, listener);
    }
}
