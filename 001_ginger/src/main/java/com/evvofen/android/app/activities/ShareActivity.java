/*
 * Entry point for deep links and shared text. onCreate reads the intent data and hands it to
 * handleUri, which picks a route name and dispatches to a screen opener or purchase flow. Without
 * a URI, or with one that has no segments, the shared EXTRA_TEXT goes to the main screen. The
 * activity finishes right after routing unless the purchase-feature route sets iKeepActivityOpen,
 * in which case it stays dimmed behind the purchase dialog. iUri keeps the raw link for later
 * handlers.
 */
package com.evvofen.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.evvofen.android.app.LaunchUtils;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.ads.Interstitial.AppInterstitialAd;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends Activity
{
    private static final String TAG = "ShareActivity";
    private static final boolean DBG = false;
    /**
     * For this custom scheme the host carries the route name, whereas for other links the first
     * path segment does.
     */
    public static final String GINGER_SCHEME_DEEP_LINK = "gingerpage";
    public static final String URI_ADS_SCREEN = "ad-screen";
    public static final String URI_PURCHASE_FEATURE = "purchase-feature";
    public static final String URI_SPELLING_BOOK_SCREEN_ENGLISH_ONLINE = "english-online";
    public static final String URI_SPELLING_BOOK_SCREEN_SPELLING_BOOK = "spelling-book";
    private static final String URI_STORE_SCREEN = "store";
    public static final String URI_TRANSLATE_SCREEN = "translate";
    public static final String URI_STORE_TB = "brinoren";
    private static final String URI_CREATE_THEME_SCREEN = "create-theme";

    public static final String PS_TB_IAP = "iap";
    public static final String PS_PACKS = "packs";
    public static final String PS_THEMES = "themes";
    public static final String URI_UPGRADES_SCREEN = "upgrades";

    /**
     * Dim applied behind purchase dialogs, at 85% of full dimming.
     */
    private static final float DIM_AMOUT = 0.85f;

    /**
     * Raw incoming link, or "" when none; handleTBUri and sendLogs read it later.
     */
    private String iUri;
    /**
     * Set only by the purchase-feature route; true leaves this activity alive under the purchase
     * dialog.
     */
    private boolean iKeepActivityOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setBackgroundColor(
                ContextCompat.getColor(ShareActivity. this, R.color.primary_color_progress_bar));
        Uri uri = getIntent().getData();
        iUri = (uri != null) ? uri.toString() : "";

        // True means some route handled the link; otherwise the shared text is forwarded to the
        // main screen.
        if (handleUri( uri))
        {
            if(!iKeepActivityOpen){
                finish();
            }
        }
        else
        {
            String shareText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            LaunchUtils.openMain(this, shareText, false);
            finish();
        }
    }

    private boolean handleUri(Uri uri)
    {
        if (uri == null)
        {
            return false;
        }

        // Copied into a mutable list because the custom-scheme branch inserts the host at index 0.
        List<String> pathSegments = new ArrayList<>(uri.getPathSegments());

        if (uri.getScheme().equalsIgnoreCase(GINGER_SCHEME_DEEP_LINK))
        {
            uri = cleanUri(uri);
            pathSegments = new ArrayList<>(uri.getPathSegments());
            pathSegments.add(0, uri.getHost());
        }

        // An ordinary link with no path has no segments, so it is treated as plain shared text.
        if (pathSegments.isEmpty())
        {
            return false;
        }

        String uriName = pathSegments.get(0);

        // Handle store screen
        if (uriName.equalsIgnoreCase(URI_STORE_SCREEN))
        {
            handleStoreUri(pathSegments);
        }
        else if (uriName.equalsIgnoreCase(URI_CREATE_THEME_SCREEN))
        {
            handleCreateThemeUri(pathSegments);
        }
        else if (uriName.equalsIgnoreCase(URI_SPELLING_BOOK_SCREEN_ENGLISH_ONLINE) ||
                uriName.equalsIgnoreCase(URI_SPELLING_BOOK_SCREEN_SPELLING_BOOK))
        {
            String sentence = pathSegments.get(pathSegments.size() - 1);
            // The spelling book receives the whole link string, not only the last segment.
            LaunchUtils.openSpellingBook(this, uri.toString(), false, true);
        }
        else if (uriName.equalsIgnoreCase(URI_STORE_TB))
        {
            // Checks for the literal text "open_store":"false" from openStore(false); when it is
            // present, a running MainActivity is closed.
            if (uri.toString().contains(openStore(false)))
            {
                if(MainActivity.getInstance() != null)
                {
                    MainActivity.getInstance().finish();
                }
            }
            else
            {
                String uriStr = uri.toString().toLowerCase();
                // Outside that case, the store opens unless the link is a mailto or
                // purchase-feature link. handleTBUri then runs in both cases.
                if (!(uriStr.contains("mailto") || uriStr.contains(URI_PURCHASE_FEATURE)))
                {
                    LaunchUtils.openStore(this, "", "", false, "Brinoren IAM", false);
                }

            }
            handleTBUri(pathSegments);
        }
        else if (uriName.equalsIgnoreCase(URI_PURCHASE_FEATURE))
        {
            // The returned flag decides whether onCreate finishes the activity.
            iKeepActivityOpen = handlePurchaseFeatureUri(uri);
        }
        else if (uriName.equalsIgnoreCase(URI_ADS_SCREEN))
        {
            handleAdsScreenUri(uri);
        }
        else if (uriName.equalsIgnoreCase(URI_TRANSLATE_SCREEN))
        {
            // Forwards command code 4 and the link's text parameter to MainActivity.
            handleAppCommandUri(4, uri);
        }
        else if (uriName.equalsIgnoreCase(URI_UPGRADES_SCREEN))
        {
            AppUtils.openUpgradesScreen(this, "", true);
        }
        else
        {
            // Unknown route names still count as handled: main opens without text and the method
            // returns true.
            LaunchUtils.openMain(this, null, false);
        }
        return true;
    }

    private boolean handleStoreUri(List<String> pathSegments) {
        String packs = null;
        String themes = null;
        // For example, store/x/y gives packs "x" and themes "y"; missing segments stay null.
        if (pathSegments.size() > 1) {
            packs =  pathSegments.get(1);
            if (pathSegments.size() > 2) {
                themes = pathSegments.get(2);
            }
        }

        LaunchUtils.openStore(this, packs, themes, false,"");

        return  true;
    }

    private boolean handleCreateThemeUri(List<String> pathSegments) {
        AppUtils.openCreateThemeScreen(this, AppUtils.OpenCreateThemeScreenLocation.DEEP_LINK);
        return  true;
    }

    private boolean handleTBUri (List<String> pathSegments)
    {
        // Only a second segment equal to "iap" in any case opens the activity, and it is passed
        // the full raw link.
        if (pathSegments.size() > 1) {
            String psIAPType = pathSegments.get(1);
            if (psIAPType.equalsIgnoreCase(PS_TB_IAP)) {
                sendLogs();
                AppUtils.openBrinoRenIAMActivity(this, null, iUri, "");
            }
        }
        return true;
    }

    private void sendLogs() {
        Uri uri = Uri.parse(iUri);
        uri.getQueryParameter("campaign_id");
    }

    /**
     * Returns the same Uri instance unless a replacement changed the text, in which case the
     * changed text is parsed again.
     */
    private Uri cleanUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String uriStr = uri.toString();
        boolean modified = false;

        if (uriStr.contains("vendor-site.example/")) {
            uriStr = uriStr.replace("vendor-site.example/", "");
            modified = true;
        }

        if (uriStr.contains("::")) {
            uriStr = uriStr.replace("::", ":");
            modified = true;
        }

        return modified ? Uri.parse(uriStr) : uri;
    }

    public boolean handlePurchaseFeatureUri(Uri uri)
    {
        if (uri == null)
        {
            return false;
        }

        final String feature_name = uri.getQueryParameter("feature_name");
        final String dialog_title = uri.getQueryParameter("dialog_title");
        final String location = uri.getQueryParameter("location");
        // Yearly unless isMonthly is exactly "true"; a missing parameter also means yearly.
        final boolean yearly = !"true".equals(uri.getQueryParameter("isMonthly"));

        // A missing or empty location is reported as "Deeplink".
        final String loc = Utils.isEmpty(location) ? "Deeplink" : location;

        // A missing feature name returns false, so onCreate finishes the activity.
        if(Utils.isEmpty(feature_name))
        {
            return false;
        }

        boolean handled = false;

        // Each branch builds its own PurchasesManager hosted by this activity, starts one purchase
        // flow and dims the window; unknown feature names leave handled false.
        if (feature_name.equals("correction_bar"))
        {
            PurchasesManager pm = new PurchasesManager(ShareActivity.this);
            pm.setHostActivity(ShareActivity.this);

            // The running correction total feeds the payment dialog, and loc is passed for both
            // location arguments.
            long currCorrections = Pref.getPref().getSumOfCorrectionsCount();
            pm.openCorrectionBarPaymentChoiceDialog(currCorrections, loc, loc, null, null, 0, dialog_title );

            handled = true;

            setDim();
        }
        else if (feature_name.equals("ads_free"))
        {
            PurchasesManager pm = new PurchasesManager(ShareActivity.this);
            pm.setHostActivity(ShareActivity.this);

            pm.purchaseAdsFreeOnetime(loc);
            setDim();
            handled = true;
        }
        else if (feature_name.equals("unlimited_themes"))
        {
            PurchasesManager pm = new PurchasesManager(ShareActivity.this);
            pm.setHostActivity(ShareActivity.this);

            pm.purchaseUnlimitedThemesYearlySubscription(loc);
            setDim();
            handled = true;
        }
        else if (feature_name.equals("translation"))
        {
            PurchasesManager pm = new PurchasesManager(ShareActivity.this);
            pm.setHostActivity(ShareActivity.this);

            // The translation and full_pack branches start the same all-features subscription,
            // chosen by the yearly flag.
            if (yearly)
            {
                pm.purchaseAllFeaturesYearlySubscription(loc);
            }
            else
            {
                pm.purchaseAllFeaturesMothlySubscription(loc);
            }
            setDim();
            handled = true;
        }
        else if (feature_name.equals("full_pack"))
        {
            PurchasesManager pm = new PurchasesManager(ShareActivity.this);
            pm.setHostActivity(ShareActivity.this);

            if (yearly)
            {
                pm.purchaseAllFeaturesYearlySubscription(loc);
            }
            else
            {
                pm.purchaseAllFeaturesMothlySubscription(loc);
            }

            setDim();
            handled = true;
        }
        return handled;
    }

    public void handleAdsScreenUri(Uri uri)
    {
        if (uri == null)
        {
            return;
        }

        // Only a null check is made on the link; its parameters do not affect which ad is shown.
        AppInterstitialAd.loadAndShow(this, AppInterstitialAd.AppPart.SpeedDialLinks);
    }

    private void setDim()
    {
        // The attributes are edited and then set back on the window, which applies the new dim
        // amount.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = DIM_AMOUT;
        getWindow().setAttributes(lp);
    }

    private void handleAppCommandUri(int cmd, Uri uri)
    {

        String text = uri.getQueryParameter("text");
        Intent intent = new Intent();
        intent.setClassName(Definitions.GINGER_APP_PACKAGE_NAME, "com.evvofen.android.app.activities.MainActivity");
        intent.putExtra("cmd", cmd);
        intent.putExtra("text", text);
        // Starts MainActivity in a new task, clears anything above an existing instance, and keeps
        // the entry out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    private String openStore(boolean isOpen)
    {
        StringBuilder sb = new StringBuilder();
        // For false this yields "open_store":"false", which is used only as a substring to match
        // against the link text.
        sb.append("\"open_store\":").append("\"").append( (isOpen) ? "true" : "false").append("\"");
        return sb.toString();
    }
}
