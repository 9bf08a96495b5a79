/*
 * Loads Roboto typefaces from the app's assets on first request and keeps each one in its own
 * static field for later calls. Each getter goes through getTypeface, which logs a failure and
 * returns null instead of throwing. On null, the getter returns a platform default (DEFAULT, or
 * DEFAULT_BOLD for the two bold variants) without caching it, so the next call tries the asset
 * again.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontUtils {
    private static final String TAG = FontUtils.class.getSimpleName();

    /**
     * Each field stays null until its asset loads; null means either not requested yet or the last
     * attempt failed.
     */
    private static Typeface sTypefaceRobotoThin;
    private static Typeface sTypefaceRobotoLight;
    private static Typeface sTypefaceRobotoBold;
    private static Typeface sTypefaceRobotoMedium;
    private static Typeface sTypefaceRobotoRegular;
    private static Typeface sTypefaceRobotoCondensedBold;


    public static Typeface getTypefaceRobotoThin(Context aContext) {
        if (sTypefaceRobotoThin == null) {
            sTypefaceRobotoThin = getTypeface(aContext,"fonts/Roboto-Thin.ttf");
            // The fallback is returned but not stored, so the field stays null and a later call
            // retries loading the font file.
            if (sTypefaceRobotoThin == null) {
                return Typeface.DEFAULT;
            }
        }
        return sTypefaceRobotoThin;
    }

    public static Typeface getTypefaceRobotoLight(Context aContext) {
        if (sTypefaceRobotoLight == null) {
            sTypefaceRobotoLight = getTypeface(aContext, "fonts/Roboto-Light.ttf");
            if (sTypefaceRobotoLight == null) {
                return Typeface.DEFAULT;
            }
        }
        return sTypefaceRobotoLight;
    }

    public static Typeface getTypefaceRobotoBold(Context aContext) {
        if (sTypefaceRobotoBold == null) {
            sTypefaceRobotoBold = getTypeface(aContext, "fonts/Roboto-Bold.ttf");
            // Bold variants fall back to DEFAULT_BOLD rather than DEFAULT, so text keeps its bold
            // weight when the font file cannot be loaded.
            if (sTypefaceRobotoBold == null) {
                return Typeface.DEFAULT_BOLD;
            }
        }
        return sTypefaceRobotoBold;
    }

    public static Typeface getTypefaceRobotoMedium(Context aContext) {
        if (sTypefaceRobotoMedium == null) {
            sTypefaceRobotoMedium = getTypeface(aContext, "fonts/Roboto-Medium.ttf");
            if (sTypefaceRobotoMedium == null) {
                return Typeface.DEFAULT;
            }
        }
        return sTypefaceRobotoMedium;
    }

    public static Typeface getTypefaceRobotoRegular(Context aContext) {
        if (sTypefaceRobotoRegular == null) {
            sTypefaceRobotoRegular = getTypeface(aContext, "fonts/Roboto-Regular.ttf");
            if (sTypefaceRobotoRegular == null) {
                return Typeface.DEFAULT;
            }
        }
        return sTypefaceRobotoRegular;
    }

    public static Typeface getTypefaceRobotoCondensedBold(Context aContext) {
        if (sTypefaceRobotoCondensedBold == null) {
            sTypefaceRobotoCondensedBold = getTypeface(aContext, "fonts/RobotoCondensed-Bold.ttf");
            if (sTypefaceRobotoCondensedBold == null) {
                return Typeface.DEFAULT_BOLD;
            }
        }
        return sTypefaceRobotoCondensedBold;
    }

    /**
     * Any exception from createFromAsset, such as a missing asset path, is logged with the path
     * and turned into a null result; every getter depends on that null to choose its fallback.
     */
    private static Typeface getTypeface(Context aContext, String aTypefacePath) {
        Typeface res = null;
        try {
            res = Typeface.createFromAsset(aContext.getAssets(), aTypefacePath);
        } catch (Exception e) {
            Log.e(TAG, "createFromAsset could not be established for path: " + aTypefacePath, e);
        }
        return res;
    }
}
