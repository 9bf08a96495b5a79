/*
 * Stub app-invite helpers: both methods ignore their arguments and always return false, so every
 * caller takes the path where an invite cannot or did not happen.
 */
package com.evvofen.android.internal.utils;

import android.app.Activity;
import android.content.Context;

public class FacebookUtils {

    private static final String facebookPackage = "com.facebook.katana";
    private static final long toastDelay = 1000;
    public static String FACEBOOK_APPLINK_URL = "https://fb.me/YOUR_APP_LINK_ID";
    public static String FACEBOOK_APPLINK_PREVIEW_IMAGE_URL = "https://fb.me/YOUR_APP_LINK_ID";

    public static boolean canSendAppInvite(Context aContext) {
        return false;
    }

    public static boolean sendAppInvite(final Activity aActivity) {
        return false;
    }
}
