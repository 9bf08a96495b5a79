/*
 * Drives the rate-us flow from start to finish under Robolectric. A notification intent is
 * resolved to the handler activity, and the rate dialog it shows is clicked through. The feedback
 * screen it starts is then filled in and sent, and the feedback service's page is read back to
 * confirm the message arrived. The steps must run in this order because each screen is built from
 * the intent that the previous one started.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerActivityTest {

    /** The rate-us notification's intent opens the rate dialog: four stars offer the store, two the feedback
     *  screen, whose message reaches the feedback service; the dialog closing closes the screen. */
    @Test
    public void rateNotificationShowsTheRateDialog() throws Exception {
        // The keyboard, which posts the notification, has set up the app's controller in this process.
        Pref.init(RuntimeEnvironment.getApplication());
        AppController.init(RuntimeEnvironment.getApplication(), "GingerKeyboard");
        Intent notify = new Intent("com.evvofen.android.keyboard.HANDLE_NOTIFICATION").putExtra("rate_invite", true);
        // Resolving the action through the package manager checks that the manifest routes it to
        // this activity, not only that the class can be built directly.
        assertEquals(NotificationHandlerActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(notify, 0).activityInfo.name);
        NotificationHandlerActivity handler =
                Robolectric.buildActivity(NotificationHandlerActivity.class, notify).setup().get();

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(rate.findViewById(R.id.star5).isShown());
        Button next = rate.findViewById(R.id.send_feedback);
        // Four stars switch the button's label to the store offer. The two-star click that follows
        // changes the choice again, so the later button click leads to feedback.
        rate.findViewById(R.id.star4).performClick();
        assertEquals(handler.getString(R.string.rate_us_in_the_play_store), next.getText().toString());
        rate.findViewById(R.id.star2).performClick();
        next.performClick();
        // Running the main looper lets the posted dismissal run, and the dialog closing is what
        // finishes the handler.
        ShadowLooper.idleMainLooper();
        assertTrue(handler.isFinishing());

        Intent feedback = shadowOf(handler).getNextStartedActivity();
        // The started intent carries the chosen star count in the rate extra, which is 2 here; a
        // missing extra would read as 0 and fail.
        assertEquals(2, feedback.getIntExtra("rate", 0));
        SendFeedbackActivity send = Robolectric.buildActivity(SendFeedbackActivity.class, feedback).setup().get();
        ((EditText) send.findViewById(R.id.mailBody)).setText("Bigger keys please");
        ((Toolbar) send.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);
        // Sending completes asynchronously, so this polls up to 100 times at 50 ms, about 5
        // seconds. It idles the looper each round so the posted result can finish the screen.
        for (int i = 0; i < 100 && !send.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(send.isFinishing());
        // The feedback service's page must show both the two-star rating line and the typed text.
        try (InputStream in = new URL("https://www.feedback-portal.example/").openStream()) {
            String received = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(received, received.contains("Rating: [2]") && received.contains("Bigger keys please"));
        }
    }
}
