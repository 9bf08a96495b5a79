/*
 * Checks the feedback screen's form rules under Robolectric. Picking the second sender entry
 * reveals a field for typing an address, and the toolbar's send action stays disabled until the
 * message body has text. Both the typed text and the enabled send survive the screen being
 * recreated.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvofen.android.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SendFeedbackActivityTest {

    /** Without accounts the sender can be typed; send is offered only once there is a message. */
    @Test
    public void sendWaitsForAMessage() {
        SendFeedbackActivity feedback = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        Spinner sender = feedback.findViewById(R.id.user_email);
        sender.setSelection(1);
        // The listener is called directly, with position 1, so the field's visibility changes
        // before the next assertion without waiting for the spinner to dispatch the selection.
        sender.getOnItemSelectedListener().onItemSelected(sender, null, 1, 1);
        assertTrue(feedback.findViewById(R.id.user_email_editext).isShown());

        androidx.appcompat.widget.Toolbar toolbar = feedback.findViewById(R.id.main_toolbar);
        MenuItem send = toolbar.getMenu().findItem(R.id.action_send);
        // Send starts disabled, and setting the body text alone enables it, so the screen reacts
        // to the text as it changes rather than only when sending.
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.mailBody)).setText("The keyboard is great");
        assertTrue(send.isEnabled());
    }

    /** A screen made again (e.g. turned) keeps the typed message, and send stays offered for it. */
    @Test
    public void typedMessageOutlivesARecreatedScreen() {
        ActivityController<SendFeedbackActivity> screen = Robolectric.buildActivity(SendFeedbackActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.mailBody)).setText("The keyboard is great");
        SendFeedbackActivity feedback = screen.recreate().get();
        // Idling lets the restored state and the rebuilt menu settle before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("The keyboard is great", ((EditText) feedback.findViewById(R.id.mailBody)).getText().toString());
        androidx.appcompat.widget.Toolbar toolbar = feedback.findViewById(R.id.main_toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_send).isEnabled());
    }
}
