/*
 * Resolves string resources through one static Context shared by all callers; getString returns
 * null until setContext has supplied a context with resources.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;

/**
 * 本地化字符串
 */

public class LocalStrings {
    static Context sContext;

    public static void setContext(Context aContext) {
        sContext = aContext;
    }

    public static String getString(int aResId) {
        if ((sContext == null)||(sContext.getResources()==null)){
            return null;
        }
        return sContext.getResources().getString(aResId);
    }

}
