package com.evvofen.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    /** X2: there is no Play Store here, so a purchase ends unpaid: with an error, and the screen closes. */
    @Test
    public void purchaseEndsUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        final BillingActivity.FinishParams[] result = new BillingActivity.FinishParams[1];
        BillingActivityHelper.purchase(app, "com.evvofen.keyboard.ads_free.onetime", "inapp",
                new BillingActivityHelper.OnResult() {
                    @Override
                    public void OnResult(BillingActivity.FinishParams aFinishParams) {
                        result[0] = aFinishParams;
                    }
                });
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class, started).setup();
        ShadowLooper.idleMainLooper();

        assertEquals(BillingActivity.FinishParams.Reason.Error, result[0].reason);
        assertTrue(controller.get().isFinishing());
    }
}
