/*
 * Shows the sign-in screen as a popup. It picks a full-screen or dialog theme by device size and
 * sets isPopup before the parent's onCreate runs, so the parent sees popup mode from the start. It
 * also changes how the keyboard is raised.
 */
package com.evvofen.android.app.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.R;
import com.evvofen.android.internal.utils.Utils;

public class SigninActivityPopupStyle extends SigninActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "SigninActivityPopupStyle";
    @SuppressWarnings("unused")
    private final static boolean DBG = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and the no-title feature must be set before super.onCreate, so they apply
        // before any content is attached.
        if(!Utils.isTabletLarge(this)){
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTheme(com.evvofen.android.keyboard.R.style.Theme_MyDialog);
        }

        isPopup = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getScreenTitle(){
        return "";
    }

    @Override
    protected void showKeyboard(final EditText aEditText) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window take the soft keyboard. Posting to the
        // view delays the parent's showKeyboard until the view's queued work has run.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        aEditText.post(new Runnable() {
            @Override
            public void run() {
                SigninActivityPopupStyle.super.showKeyboard(aEditText);
            }
        });
    }
}
