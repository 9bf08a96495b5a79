package com.evvofen.android.app.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.wp.WPService;
import com.evvofen.android.keyboard.R;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private ServiceController<WPService> wordPrediction;

    /** The system binds the screen's correction bar to the word prediction service. */
    @Before
    public void bindWordPrediction() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        Intent bind = new Intent("com.evvofen.android.keyboard.wp_service.ACTION_BIND").setPackage(app.getPackageName());
        wordPrediction = Robolectric.buildService(WPService.class, bind).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, WPService.class), wordPrediction.get().onBind(bind));
    }

    @After
    public void stopWordPrediction() {
        wordPrediction.destroy();
    }

    private MainActivity openFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.evvofen.android.keyboard/com.evvofen.android.keyboard.GingerLatinIMEAdapter");
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        launcher.findViewById(R.id.btnLaunchGingerPage).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void opens() {
        MainActivity main = openFromLauncher();
        assertNotNull(main.findViewById(R.id.txtEditor));
    }
}
