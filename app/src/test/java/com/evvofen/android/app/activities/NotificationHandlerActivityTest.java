package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerActivityTest {

    /** The rate-us notification's intent opens the rate dialog; closing the dialog closes the screen. */
    @Test
    public void rateNotificationShowsTheRateDialog() {
        // The keyboard, which posts the notification, has set up the app's controller in this process.
        Pref.init(RuntimeEnvironment.getApplication());
        AppController.init(RuntimeEnvironment.getApplication(), "GingerKeyboard");
        Intent notify = new Intent("com.evvofen.android.keyboard.HANDLE_NOTIFICATION").putExtra("rate_invite", true);
        assertEquals(NotificationHandlerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(notify, 0).activityInfo.name);
        NotificationHandlerActivity handler =
                Robolectric.buildActivity(NotificationHandlerActivity.class, notify).setup().get();

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(rate.findViewById(R.id.star5).isShown());
        rate.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(handler.isFinishing());
    }
}
