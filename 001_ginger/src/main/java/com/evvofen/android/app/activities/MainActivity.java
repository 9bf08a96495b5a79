package com.evvofen.android.app.activities;

import android.app.Activity;
import android.os.Bundle;

import com.evvofen.android.keyboard.R;

/**
 * The app's main screen: the editor where the user writes the text the app checks. Other screens
 * reach the running one through getInstance().
 */
public class MainActivity extends Activity {

    private static MainActivity sInstance;
    private Bundle iSavedInstanceState;

    public static MainActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        iSavedInstanceState = savedInstanceState;
        setContentView(R.layout.main_editor_screen);
    }

    /** The state this screen was recreated with (its fragments restore from it), else aDefaultBundle. */
    public Bundle getSavedInstanceState(Bundle aDefaultBundle) {
        return iSavedInstanceState != null ? iSavedInstanceState : aDefaultBundle;
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
