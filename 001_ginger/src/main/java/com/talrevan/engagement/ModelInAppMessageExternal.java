/*
 * Adds no behaviour of its own: the constructor passes every argument to ModelInAppMessageBase, so
 * the background image URL rewrite and all event reporting work exactly as the base defines them.
 */
package com.talrevan.engagement;


import android.content.Context;

import java.util.Map;

/**
 * Model for an external I*AM.
 */
public class ModelInAppMessageExternal extends ModelInAppMessageBase{

    private static final String LOG_TAG = ModelInAppMessageExternal.class.getSimpleName();

    //region Ctor
    public ModelInAppMessageExternal(Context context, String messageId, Map<String, Object> data, EnumIAMType iamType, IGMEMessageListener listener){
        super(context, messageId, data, iamType, listener);
    }
    //endregion
}
