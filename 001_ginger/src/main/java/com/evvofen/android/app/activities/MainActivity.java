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

    public static MainActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(R.layout.main_editor_screen);
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }
}
