/*
 * Robolectric test that opens the in-app message popup through AppUtils with a JSON payload and
 * checks how the screen lays out the title and buttons from it.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrinoRenIAMActivityTest {

    /** An in-app message's payload becomes the popup's title and one action button; close ends it. */
    @Test
    public void payloadShowsTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        // The payload gives a title, a sub-title and only the first button's text and action.
        AppUtils.openBrinoRenIAMActivity(app,
                "{\"title\":\"New themes\",\"sub_title\":\"Free this week\",\"button0text\":\"Open\",\"button0action\":\"https://www.service.example/themes\"}",
                null, "spring");
        // The popup is started from the application, and its intent is captured to build the
        // screen under test.
        Intent open = shadowOf(app).getNextStartedActivity();

        BrinoRenIAMActivity popup = Robolectric.buildActivity(BrinoRenIAMActivity.class, open).setup().get();
        assertEquals("New themes", ((TextView) popup.findViewById(R.id.lblTitle)).getText().toString());
        Button primary = popup.findViewById(R.id.btnPrimary);
        assertEquals(View.VISIBLE, primary.getVisibility());
        assertEquals("Open", primary.getText().toString());
        // No second button is in the payload, so the secondary button stays hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.btnSecondary).getVisibility());
        popup.findViewById(R.id.button_close_popup).performClick();
        // The close button finishes the popup.
        assertTrue(popup.isFinishing());
    }
}
