/*
 * Gives GingerRateDialog an activity to show from. The activity lives exactly as long as the
 * dialog, because the dismiss listener finishes it.
 */
package com.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evvofen.android.internal.view.GingerRateDialog;

/**
 * Opened by Utils.showRateUsDialog: shows the rate-us dialog over the current screen when started
 * with "open-rate-us-dialog", and closes with it.
 */
public class RateUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so any start that does not set it finishes here without
        // showing anything.
        if (!getIntent().getBooleanExtra("open-rate-us-dialog", false)) {
            finish();
            return;
        }
        GingerRateDialog dialog = new GingerRateDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface aDialog) {
                finish();
            }
        });
        dialog.show();
    }
}
