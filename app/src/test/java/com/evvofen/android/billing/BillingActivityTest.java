/*
 * Exercises purchase paths under Robolectric, where no store billing service is present. The tests
 * cover a direct purchase, the upgrades screen, the correction bar's usage limit and the theme
 * store. Each test builds screens from the intents that earlier steps started and idles the main
 * looper so posted callbacks run. It then checks that nothing became owned and that the offer
 * remains. Most tests set up the preferences and app controller first, and static state left
 * behind by earlier tests is reset by reflection. Private helpers read list rows as text, poll for
 * background work and force layout.
 */
package com.evvofen.android.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.app.activities.GingerStoreActivity;
import com.evvofen.android.app.activities.LauncherScreenActivity;
import com.evvofen.android.app.activities.UpgradesActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.StoreProductEx;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.keyboard.KeyboardHarness;
import com.evvofen.android.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    /** There is no Play Store here, so a purchase ends unpaid: with an error, and the screen closes. */
    @Test
    public void purchaseEndsUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback store its result somewhere the test can
        // read after the callback returns.
        final BillingActivity.FinishParams[] result = new BillingActivity.FinishParams[1];
        BillingActivityHelper.purchase(app, "com.evvofen.keyboard.ads_free.onetime", "inapp",
                new BillingActivityHelper.OnResult() {
                    @Override
                    public void OnResult(BillingActivity.FinishParams aFinishParams) {
                        result[0] = aFinishParams;
                    }
                });
        // The purchase only starts the billing screen; the result arrives once that screen has
        // been built from the started intent and the looper has idled.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class, started).setup();
        ShadowLooper.idleMainLooper();

        assertEquals(BillingActivity.FinishParams.Reason.Error, result[0].reason);
        assertTrue(controller.get().isFinishing());
    }

    /** The upgrades screen (opened as the keyboard opens it) offers every upgrade; buying Remove Ads ends unpaid and it stays on offer. */
    @Test
    public void upgradeBoughtOnTheUpgradesScreenStaysUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        // Opening the screen as the keyboard does starts an intent, which is resolved through the
        // manifest to confirm the route.
        AppUtils.openUpgradesScreen(app, "", true);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradesActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ActivityController<UpgradesActivity> upgrades = Robolectric.buildActivity(UpgradesActivity.class, open).setup();
        RecyclerView list = upgrades.get().findViewById(R.id.recyclerView);
        // RecyclerView creates view holders only after layout, so the list is measured and laid
        // out before any holder is looked up.
        layout(list);
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 2 is confirmed as Remove Ads by its title before its button is used.
        View removeAds = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Remove Ads", ((TextView) removeAds.findViewById(R.id.lblTitle)).getText().toString());
        removeAds.findViewById(R.id.btnUpgrade).performClick();
        Intent offer = shadowOf(upgrades.get()).getNextStartedActivity();
        // The button does not buy anything itself; it starts an offer page through a deep link
        // that names the feature and the calling screen.
        assertEquals("gingerpage://purchase-feature?feature_name=ads_free&location=UpgradesScreen", offer.getDataString());

        // the purchase the offer's page starts for ads_free
        new PurchasesManager(upgrades.get()).purchaseAdsFreeOnetime("UpgradesScreen");
        // The billing screen started by that purchase is built and run so that it can end.
        Robolectric.buildActivity(BillingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // A pause and resume, followed by a fresh layout, makes the row read next reflect the
        // screen after returning from billing.
        upgrades.pause().resume();
        layout(list);
        // Nothing is owned after the failed purchase, and the button is still visible, so the
        // upgrade stays on offer.
        assertFalse(PurchasesManager.checkIfPurchased(app, "com.evvofen.keyboard.ads_free."));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnUpgrade).getVisibility());
    }

    /** The correction bar past its free uses opens the purchase choice; billing has no product to sell, so it ends in an error and the bar stays locked. */
    @Test
    public void correctionBarPastItsLimitStaysLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        // a fresh process: Robolectric keeps the feature counts of the tests before in the static instance
        Field counts = FeatureCapacityManager.class.getDeclaredField("sInstance");
        counts.setAccessible(true);
        counts.set(null, null);
        // Calling init after the clear builds a new instance bound to this test's application.
        FeatureCapacityManager.init(app);
        // the keyboard's context, with the app's theme
        PurchasesManager purchases = new PurchasesManager(new ContextThemeWrapper(app, R.style.AppTheme));
        // As the assertions require, the first call returns false and the second returns true; the
        // second is the call past the free uses, which opens the purchase choice.
        assertFalse(purchases.billCorrectionBar(39, 0, "CorrectionBar", null, 0));
        assertTrue(purchases.billCorrectionBar(1, 0, "CorrectionBar", null, 0));
        // Advances the main looper's clock by two seconds so the delayed posts of the purchase
        // flow run and the error dialog appears.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The message is matched by a fragment, so the wording around it can change without
        // breaking the test.
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().contains("has not returned all products"));
        assertFalse(PurchasesManager.checkIfPurchased(app, "com.evvofen.keyboard.correction_bar."));
        // A further call still returns true, which shows the bar stays locked after the failed
        // purchase.
        assertTrue(purchases.billCorrectionBar(1, 0, "CorrectionBar", null, 0));
    }


    /** The launcher's themes button opens the store: its catalogue from the store service; the free theme tapped
     *  is got, downloaded and made the keyboard's theme, which the keyboard draws; billing owns nothing, so the paid pack
     *  tapped stays for sale; the store reopened shows the same. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storeGetsTheFreeThemeAndLeavesThePaidPackForSale() throws Exception {
        // the keyboard, the default input method, runs in this process and has set these up
        Application app = RuntimeEnvironment.getApplication();
        Pref.init(app);
        AppController.init(app, "GingerKeyboard");
        SplunkAlert.init(app);
        // The secure setting names the adapter as the default input method, in package/class form.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/com.evvofen.android.keyboard.GingerLatinIMEAdapter");
        LauncherScreenActivity launcher = Robolectric.buildActivity(LauncherScreenActivity.class).setup().get();
        launcher.findViewById(R.id.btnChooseTheme).performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GingerStoreActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ActivityController<GingerStoreActivity> opened = Robolectric.buildActivity(GingerStoreActivity.class, open).setup();
        GingerStoreActivity store = opened.get();
        ListView products = store.findViewById(R.id.storeProducts);
        // The catalogue arrives in the background, so the list is polled until it has rows.
        waitFor(() -> products.getAdapter().getCount() > 0);
        // Rows are found by their text rather than by position, so catalogue order does not
        // matter. If either row is missing, the failure message prints the full list.
        int free = rows(products).indexOf("Yellow: Free"), paid = rows(products).indexOf("Material pack: Buy");
        assertTrue(rows(products).toString(), free >= 0 && paid >= 0);

        // the theme is unpacked among the user's themes; the keyboard draws its background instead of the default's
        String theme = "com.evvofen.keyboard.theme.creathemesyellow";
        // The theme folder lies under the signed-in user's id within the app's files.
        File unpacked = new File(app.getFilesDir(), Pref.getPref().getRecentSignedInUserID() + "/kb_themes/" + theme);
        assertFalse(unpacked.exists());
        // Before the tap, the background is the default theme's colour, so any later change must
        // come from the newly selected theme.
        assertEquals(Color.parseColor("#ECEFF1"), ThemeProvider.getSelectedKeyboardThemeProps(app).getColor("keyboardBackgroundColor"));
        products.performItemClick(null, free, free);
        // The row's status changing to Downloaded marks the download as finished; free is the row
        // index found above.
        waitFor(() -> rows(products).get(free).equals("Yellow: Downloaded"));
        ShadowLooper.idleMainLooper(); // the download's thread set the status, then posted the theme's selection
        assertTrue(unpacked.isDirectory());
        assertEquals(theme, ThemeProvider.getSelectedThemeId());
        // The harness draws the keyboard with the selected theme and is stopped before the store
        // steps continue.
        KeyboardHarness keyboard = new KeyboardHarness();
        assertEquals(Color.parseColor("#FDD835"), keyboard.drawnAt(1, 1)); // beside the first key
        KeyboardHarness.stop();

        // Billing owns nothing here, so after the looper runs, the paid pack's row must still read
        // Buy.
        products.performItemClick(null, paid, paid);
        ShadowLooper.idleMainLooper();
        assertEquals("Material pack: Buy", rows(products).get(paid));
        // The store manager's record agrees: the pack's status is still ready for purchase.
        assertEquals(StoreProductEx.STATUS_READY_FOR_PURCHASE,
                GingerStoreManager.getInstance(app).getProductIfExist("com.evvofen.keyboard.pack.material").statusInStore);

        // closed and reopened, the store lists the theme as got and the pack for sale, as the store service has them
        List<String> shown = rows(products);
        // The full pause, stop and destroy lifecycle closes the first store before a new one is
        // built from the same intent.
        opened.pause().stop().destroy();
        ListView reopened = Robolectric.buildActivity(GingerStoreActivity.class, open).setup().get().findViewById(R.id.storeProducts);
        waitFor(() -> reopened.getAdapter().getCount() > 0);
        assertEquals(shown, rows(reopened));
    }

    /** The store's rows: title and status (or price). */
    private static List<String> rows(ListView aList) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < aList.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter inflate a new row each time. The text1
            // and text2 fields are joined as "title: status".
            View row = aList.getAdapter().getView(i, null, aList);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + ": " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /**
     * Polls up to 150 times with 100 ms sleeps, about 15 seconds, idling the main looper each
     * round so work posted back from background threads runs. It fails with "timed out" if the
     * condition still does not hold.
     */
    private static void waitFor(java.util.function.BooleanSupplier aDone) throws InterruptedException {
        for (int wait = 0; wait < 150 && !aDone.getAsBoolean(); wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", aDone.getAsBoolean());
    }

    /**
     * Idles first so pending posts are handled, then measures and lays out at exactly 1080 by 5000
     * pixels, a tall fixed size, so that the rows the tests read get holders.
     */
    private static void layout(View view) {
        ShadowLooper.idleMainLooper();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }
}
