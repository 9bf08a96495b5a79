package com.evvofen.android.app.start;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class TmpCheck {
    @Test
    public void layout() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.getWindow().getDecorView().setBackgroundColor(a.getColor(com.evvofen.android.keyboard.R.color.primary_color_progress_bar));
        a.setContentView(com.evvofen.android.keyboard.R.layout.launcher_screen_layout);
        ShadowLooper.idleMainLooper();
        System.out.println("TMP: " + Screenshots.save(a.getWindow().getDecorView(), "tmp_launcher_layout"));
    }
}
