/*
 * Starts the app as the home screen would, using the package's launch intent, then saves a
 * screenshot of the first screen. It asserts nothing beyond the start not throwing.
 */
package com.evvofen.android.app.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (README): `mvn -q -Dtest=AppStart test`. Opens what a user opens
 * and saves a screenshot of each under app/target/screenshots. Not one of the tests (surefire runs it
 * only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {

    /** The launcher, as the home screen starts it: the manifest's MAIN/LAUNCHER activity. */
    @Test
    public void launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the resolved launch component, so changing the launcher activity in
        // the manifest needs no change here.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work posted during the start, so the screenshot shows the settled screen.
        ShadowLooper.idleMainLooper();
        // The decor view has the size set by the config qualifiers, 411 by 731 dp at xhdpi; the
        // printed path is where the PNG was written.
        System.out.println("Launcher: " + Screenshots.save(activity.getWindow().getDecorView(), "launcher"));
    }
}
