/*
 * Trampoline activity that starts the main activity, found by class name, and then finishes. If
 * anything in handleIntent throws, a short toast is shown and finish is not reached.
 */
package com.evvofen.android.keyboard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Throwable is caught so a missing class or a failed launch ends in the toast.
        try {
            handleIntent(getIntent());
        } catch (Throwable t) {
            Toast.makeText(this, "Unalbe to handle intent !", Toast.LENGTH_SHORT).show();
        }
    }
    
    private void handleIntent(Intent intent) throws ClassNotFoundException {
        
        Intent i;
        
        final boolean openMainActivity = intent.getBooleanExtra("open-main-activity", false);
        
        if (openMainActivity) {
            i = new Intent(this, Class.forName("com.evvofen.android.app.activities.MainActivity"));
        }else {
            i = new Intent(this, Class.forName("com.evvofen.android.app.activities.MainActivity"));
        }
        
        startActivity(i);
        
        // Finishing right after the launch removes this activity from the back stack.
        finish();
    }

}
