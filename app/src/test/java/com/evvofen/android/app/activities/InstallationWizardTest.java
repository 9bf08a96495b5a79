/*
 * Robolectric test of the installation wizard's step buttons once the system reports this keyboard
 * as both enabled and the default. The default is written to Settings.Secure and the enabled list
 * to the shadow InputMethodManager before the wizard is built, so its checks at start and resume
 * see both. The test then checks that step one is done, that step three can be used, and that step
 * three starts personalization.
 */
package com.evvofen.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.keyboard.R;
import com.evvofen.android.keyboard.ui.InstallationWizardActivity;
import com.evvofen.android.keyboard.ui.PersonalizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InstallationWizardTest {

    /** Once the keyboard is enabled and default, step one is done and step three opens personalization. */
    @Test
    public void defaultKeyboardLeadsToPersonalize() {
        Context context = RuntimeEnvironment.getApplication();
        Pref.init(context);
        AppController.init(context, "GingerKeyboard");
        // The input method's id is its package and its service class, joined by a slash.
        String ime = "com.evvofen.android.keyboard/com.evvofen.android.keyboard.GingerLatinIMEAdapter";
        // Set before the wizard is built, so the state it reads at resume already holds this
        // keyboard as the default.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        // The enabled list holds one InputMethodInfo for the same package and service as the
        // default.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                        "com.evvofen.android.keyboard", "com.evvofen.android.keyboard.GingerLatinIMEAdapter", "Ginger", null)));

        // Not made visible: the idle halo animation repeats without end.
        InstallationWizardActivity wizard = Robolectric.buildActivity(InstallationWizardActivity.class)
                .create().start().resume().get();
        // A disabled step one button means that step counts as done.
        assertFalse(wizard.findViewById(R.id.btnBgStepOne).isEnabled());
        assertTrue(wizard.findViewById(R.id.btnBgStepTree).isEnabled());
        // Clicking step three must start PersonalizeActivity as the next activity.
        wizard.findViewById(R.id.btnBgStepTree).performClick();
        assertEquals(PersonalizeActivity.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }
}
