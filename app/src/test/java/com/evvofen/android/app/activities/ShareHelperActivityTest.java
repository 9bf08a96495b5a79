/*
 * Checks that the share helper, started with the clipboard entry's intent, copies the intent's
 * text extra to the system clipboard and finishes.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperActivityTest {

    /** The share sheet's "copy to clipboard" entry puts the shared text on the clipboard and closes. */
    @Test
    public void copyToClipboardEntry() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        // The controller is set up first, as it is when the keyboard runs in this process.
        AppController.init(app, "GingerKeyboard");
        // As ShareUsingBottomSheet builds the entry.
        Intent copy = new Intent(app.getPackageName() + ".SEND_CLIPBOARD")
                .setDataAndType(Uri.parse("share_clipboard"), "text/plain")
                .setComponent(new ComponentName(app.getPackageName(), ShareHelperActivity.class.getName()))
                .putExtra("text", "Their going to the park");

        ShareHelperActivity helper = Robolectric.buildActivity(ShareHelperActivity.class, copy).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip's first item holds the copied text; if there were no clip, this line
        // would throw and fail the test.
        assertEquals("Their going to the park", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Finishing within setup shows that the copy happens during creation, with no user step.
        assertTrue(helper.isFinishing());
    }
}
