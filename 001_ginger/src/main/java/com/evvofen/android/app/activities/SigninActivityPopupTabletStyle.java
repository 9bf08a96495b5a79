/*
 * Tablet variant of the popup sign-in screen. It adds no behaviour of its own to
 * SigninActivityPopupStyle.
 */
package com.evvofen.android.app.activities;

import android.os.Bundle;

public class SigninActivityPopupTabletStyle extends SigninActivityPopupStyle {
    @SuppressWarnings("unused")
    private static final String TAG = "SigninActivityPopupTabletStyle";
    @SuppressWarnings("unused")
    private final static boolean DBG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
