/*
 * Builds the settings screen and keeps its login, dialect and subscription rows current.
 * onCreateView inflates the layout, routes every button to the single onClick dispatcher and fills
 * the dialect label. Each onResume redraws the login rows and restarts billing. When billing
 * connects, startBillingListener asks for purchased products, and productListener's success
 * callback redraws the subscription rows through showSubscriptionDetails. The dialect is stored in
 * AppData as a code that maps to an index into one label array. Sign-out clears premium, logs out
 * of Facebook, Google and the app account, then redraws and tells MainActivity.
 */
package com.evvofen.android.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.facebook.login.LoginManager;
import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.activities.AboutActivity;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.activities.UpgradesActivity;
import com.evvofen.android.billing.BillingManager;
import com.evvofen.android.billing.BillingProduct;
import com.evvofen.android.billing.ProductListener;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.billing.StartBillingListener;
import com.evvofen.android.google.GooglePlusController;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ui.roboto.TextViewRobotoRegular;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.keyboard.R;

import java.util.List;

import org.draterio.pckeyboard.GingerIMESettings;
import org.draterio.pckeyboard.PrefScreenHelp;

/**
 * Also acts as PurchasesManager.Callback: onClick stores this fragment in the static
 * PurchasesManager.callback, so the premium check that follows registration can reach
 * onPremiumCheckCompleted.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, PurchasesManager.Callback {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    private TextViewRobotoRegular tvSelectedDialectOption;
    private LinearLayout btnLogin, btnDialect, btnAbout;
    private View btnKeyboardSettings, btnLogout;
    private TextView emailTV;
    /**
     * layoutSubscription is only ever made visible, once a renewal date is known; no shown code
     * hides it again.
     */
    private View separatorEmail , layoutSubscription , separatorLogout;
    private View settingEmailLayout;

    /**
     * Created anew on every onCreateView; onStart and signoutGooglePlus both use it, so they
     * depend on onCreateView having run first.
     */
    private GooglePlusController googlePlusController;
    /**
     * freeTypeLayout and premiumTypeTv are toggled as a pair by showSubscriptionDetails; tapping
     * freeTypeLayout opens UpgradesActivity.
     */
    private LinearLayout freeTypeLayout;
    private TextView premiumTypeTv;
    @Override
    public int getSoftInputMode() {
        return 51;
    }

    public SettingsFragment(MainActivity pMainActivity)
    {
        super(pMainActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        iContentView = inflater.inflate(R.layout.settings_fragment, container, false);


        // No earlier view is reused, so each onCreateView call builds a fresh view tree and a
        // fresh GooglePlusController.
        googlePlusController = new GooglePlusController();
        googlePlusController.init(iContext, getActivity());

        btnLogin = iContentView.findViewById(R.id.btnLogin);
        btnKeyboardSettings =iContentView.findViewById(R.id.btnKeyboardSettings);
        btnLogout = findViewById(R.id.settings_logoutButton);
        btnDialect = (LinearLayout) findViewById(R.id.btnDialect);
        btnAbout = (LinearLayout) findViewById(R.id.btnAbout);

        iContentView.findViewById(R.id.btnHelp).setOnClickListener(this);
        findViewById(R.id.btnTermsOfService).setOnClickListener(this);

        emailTV = (TextView) findViewById(R.id.emailTV);
        settingEmailLayout =  findViewById(R.id.settingEmailLayout);
        separatorEmail = findViewById(R.id.separatorEmail);
        layoutSubscription = findViewById(R.id.subscriptionLayout);
        separatorLogout = findViewById(R.id.separatorLogout);
        tvSelectedDialectOption = (TextViewRobotoRegular) findViewById(R.id.tvSelectedDialectOption);
        View btnTellAFriend = findViewById(R.id.btnTellAFriend);
        freeTypeLayout = (LinearLayout) findViewById(R.id.settings_subscriptionFreeTypeLayout);
        premiumTypeTv = (TextView) findViewById(R.id.settings_subscriptionPremiumTypeTv);

        btnTellAFriend.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnDialect.setOnClickListener(this);
        btnAbout.setOnClickListener(this);
        freeTypeLayout.setOnClickListener(this);
        btnKeyboardSettings.setOnClickListener(this);
        // Only the dialect label is filled here; the login rows and subscription state wait for
        // onResume.
        setSelectedDialectOptionText();
        return iContentView;
    }


    /**
     * Redraws from the stored premium flag at once, then restarts billing. Once purchased products
     * arrive, productListener calls showSubscriptionDetails a second time with the renewal date.
     */
    @Override
    public void onPremiumCheckCompleted() {
        showSubscriptionDetails();
        billingManager.startBillingService(getContext(), startBillingListener);
    }

    private void showSubscriptionDetails() {
        // Posting to the UI thread lets billing callbacks call this method whatever thread they
        // arrive on. Any exception inside run is swallowed, so a half-applied redraw leaves the
        // views as they were.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Premium shows the plain Premium label; otherwise the free-type row, which
                    // opens the upgrade screen, is shown instead.
                    if (PurchasesManager.isUserPremium(getContext())) {
                        freeTypeLayout.setVisibility(View.GONE);
                        premiumTypeTv.setVisibility(View.VISIBLE);
                        premiumTypeTv.setText(getString(R.string.Premium));
                    } else {
                        freeTypeLayout.setVisibility(View.VISIBLE);
                        premiumTypeTv.setVisibility(View.GONE);
                    }

                    String subscriptionRenewingDate = billingManager.getSubscriptionRenewingDate();
                    // A non-null renewal date overrides the branch above, even for a non-premium
                    // user: premiumTypeTv becomes visible and shows SettingsPremiumInfoText filled
                    // with that date.
                    if (subscriptionRenewingDate != null) {
                        layoutSubscription.setVisibility(View.VISIBLE);
                        premiumTypeTv.setVisibility(View.VISIBLE);
                        premiumTypeTv.setText(getActivity().getString(R.string.SettingsPremiumInfoText, subscriptionRenewingDate));
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Shared by renderLoginRelatedFields and onPremiumCheckCompleted; each call starts the billing
     * service again with the same listener.
     */
    private BillingManager billingManager = new BillingManager();
    StartBillingListener startBillingListener = new StartBillingListener() {
        @Override
        public void onSuccess() {
            // The products are delivered to productListener, not returned here.
            billingManager.getPurchasedProducts(productListener);
        }


        @Override
        public void onFail() {
            // The context is checked because the fragment may already be detached when the billing
            // callback arrives.
            if (getContext() != null) {
                Toast.makeText(getContext(), "Failed to get subscriptions.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onSynchronizePurchases(List<Purchase> purchaseList) {

        }


    };

    /**
     * Only the first overload does anything; it ignores productsList and rereads the state through
     * showSubscriptionDetails.
     */
    ProductListener productListener = new ProductListener() {
        @Override
        public void onRecievedProductData(List<BillingProduct> productsList) {
            showSubscriptionDetails();
        }

        @Override
        public void onRecievedProductData(List<BillingProduct> productsList, String failMessage) {

        }

        @Override
        public void onRecievedProductDataFailed(int monthAdded, Throwable throwable) {

        }

        @Override
        public void onRecievedPurchasedProducts(List<BillingProduct> productsList) {

        }

        @Override
        public void onRecievedPurchasedProductsFailed(int monthAdded, Throwable throwable) {

        }
    };


    /**
     * Draws the signed-in or signed-out layout from the flag kept in Pref. Signed in: logout and
     * its separator are shown, login is hidden. Signed out: login is shown and the logout and
     * email rows are hidden. It ends by restarting billing, so the subscription rows are refreshed
     * as well.
     */
    private void renderLoginRelatedFields()
    {
        if (Pref.getPref().isUserSignedIn())
        {
            btnLogin.setVisibility(View.GONE);
            btnLogout.setVisibility(View.VISIBLE);
            separatorLogout.setVisibility(View.VISIBLE);
            // The email row appears only for a non-null, non-empty stored email. For example,
            // signing in with an account that has no email keeps the row hidden.
            if (Pref.getPref().getUserEmail() != null && !Pref.getPref().getUserEmail().isEmpty()) {
                emailTV.setText(Pref.getPref().getUserEmail());
                settingEmailLayout.setVisibility(View.VISIBLE);
                separatorEmail.setVisibility(View.VISIBLE);
            } else {
                separatorEmail.setVisibility(View.GONE);
                settingEmailLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            separatorEmail.setVisibility(View.GONE);
            settingEmailLayout.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.GONE);
            separatorLogout.setVisibility(View.GONE);
        }

        billingManager.startBillingService(getContext(), startBillingListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        googlePlusController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        GingerAnalytics.getInstance().setScreenName("/settings");
        // Running on every resume means that coming back from the registration screen shows the
        // new sign-in state without rebuilding the view.
        renderLoginRelatedFields();
    }

    @Override
    public void onClick(View view) {
        // Buttons kept as fields are matched by reference. The rest are matched by view id, and
        // the chain stops at the first match.
        if (view == btnLogin)
        {
            // Has to be set before the registration screen opens, so that the later premium check
            // can call back into this fragment.
            PurchasesManager.callback = this;
            AppUtils.openRegisterScreen(getMainActivity(), Definitions.REG_SOURCE_APP_SETTINGS);
        }
        else if (view == btnLogout)
        {
            GingerAnalytics.getInstance().sendEvent("settings", "logout", "");
            signout();
        }
        else if (view == btnDialect)
        {
            showDialectDialog();
        }
        else if (view == btnAbout)
        {
            showAboutScreen();
        }
        else if (view.getId() == R.id.btnTellAFriend)
        {
            if (iMainActivity != null)
                iMainActivity.spreadTheWord();
        } else if (view.getId() == R.id.settings_subscriptionFreeTypeLayout) {
            startActivity(new Intent(getContext(), UpgradesActivity.class));
        } else if (R.id.btnTermsOfService == view.getId()) {
            // The terms page is loaded into a new WebView and shown inside a dialog that has no
            // buttons.
            WebView termsWebView = new WebView(getContext());
            termsWebView.loadUrl("http://www.terms.example/termsandprivacy/?media=android");
            new AlertDialog.Builder(getContext()).setView(termsWebView).show();
        } else if (view.getId() == R.id.btnKeyboardSettings) {
            GingerAnalytics.getInstance().sendEvent("settings", "keyboardsettings", "tap");
            startActivity(new Intent(getActivity(), GingerIMESettings.class));
        } else if (view.getId() == R.id.btnHelp) {
            GingerAnalytics.getInstance().sendEvent("settings", "help", "tap");

            // PrefScreenHelp may not be declared for this build; ActivityNotFoundException is
            // turned into a toast instead of a crash.
            try {
                Intent i = new Intent(getActivity(), PrefScreenHelp.class);
                getActivity().startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "This keyboard does not contain PrefScreenHelp activity.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Signout from Google, FB and Ginger
     */
    private void signout()
    {
        // Remove premium
        PurchasesManager.removeUserPremium(getContext());

        //Sign out all
        signoutFacebook();
        // The Google sign-out uses the controller made in onCreateView.
        signoutGooglePlus();
        signoutGinger();
        // Redraws only after every sign-out call, so the rows read the cleared sign-in flag; this
        // also restarts billing.
        renderLoginRelatedFields();

        //update Main screen to do the same
        iMainActivity.signout();

        Toast.makeText(getActivity(), getResources().getString(R.string.settings_log_out_complete), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sign out from Facebook
     */
    private void signoutFacebook()
    {
        // Catching Throwable lets a Facebook SDK failure be logged without stopping the Google and
        // app sign-outs that follow.
        try
        {
            LoginManager.getInstance().logOut();
        }
        catch (Throwable t)
        {
            Log.w(TAG, "Unable to logout from facebook", t);
        }
    }
    /**
     * Sign out from GooglePlus
     */
    private void signoutGooglePlus()
    {
        googlePlusController.signOut();
    }
    /**
     * Sign out from Ginger
     */
    private void signoutGinger()
    {
        AppController.getInstance().signoutUser();
    }

    /**
     * Retrieve the text of the selected dialect.
     * @return label of selected dialect.
     */
    private String getSelectedDialectLabel()
    {
        CharSequence[] dialectsList = new CharSequence[]{
                iContext.getString(R.string.lbl_english_us),
                iContext.getString(R.string.lbl_english_uk),
                iContext.getString(R.string.lbl_english_indifferent)};
        String selectedDialect = AppData.getInstance().loadDialectLang(iContext);

        // "US" maps to 0 and "UK" to 1; any other stored value, including "indifferent", falls
        // back to 2. equals is called on the stored value, so it must not be null.
        int selectedIndex;
        if (selectedDialect.equals("US"))
            selectedIndex = 0;
        else if (selectedDialect.equals("UK"))
            selectedIndex = 1;
        else
            selectedIndex = 2;
        // The array order must match the indices above and the which-to-code mapping in
        // showDialectDialog.
        return dialectsList[selectedIndex].toString();
    }

    /**
     * Shows dialect dialog to choose dialect
     */
    private void showDialectDialog()
    {
        CharSequence[] dialectsList = new CharSequence[]{
                iContext.getString(R.string.lbl_english_us),
                iContext.getString(R.string.lbl_english_uk),
                iContext.getString(R.string.lbl_english_indifferent)};
        String selectedDialect = AppData.getInstance().loadDialectLang(iContext);

        // The current dialect is pre-checked in the list; for example, a stored "UK" checks row 1.
        int selectedIndex;
        if (selectedDialect.equals("US"))
            selectedIndex = 0;
        else if (selectedDialect.equals("UK"))
            selectedIndex = 1;
        else
            selectedIndex = 2;

        AlertDialog.Builder lBuilder = new AlertDialog.Builder(iContext);
        lBuilder.setTitle(R.string.choose_dialect_title)
                .setSingleChoiceItems(dialectsList, selectedIndex, (dlg, which) -> {
                    String language;
                    // which is the tapped row. Row 2 saves "indifferent", which
                    // getSelectedDialectLabel maps back to 2 through its fallback.
                    if (which == 0)
                        language = "US";
                    else if (which == 1)
                        language = "UK";
                    else
                        language = "indifferent";
                    GingerAnalytics.getInstance().sendEvent("settings", "select", language);

                    AppData.getInstance().saveDialectLang(iContext, language);
                    // Must run after saveDialectLang, because getPreferedLanguage is derived from
                    // the dialect just saved.
                    Pref.getPref().setPreferedGingerLaguage(AppData.getInstance().getPreferedLanguage(iContext));
                    dlg.dismiss();
                    // Called after the save, so the label rereads the new dialect.
                    setSelectedDialectOptionText();
                });
        lBuilder.setNegativeButton(android.R.string.cancel, (dlg, which) -> dlg.dismiss());

        Dialog lDialog = lBuilder.create();
        // Tapping outside the dialog closes it without saving, the same as the cancel button.
        lDialog.setCanceledOnTouchOutside(true);
        lDialog.show();
    }

    /**
     * Sets the text of the option (from the label) to TextView.
     */
    private void setSelectedDialectOptionText()
    {
        tvSelectedDialectOption.setText(getSelectedDialectLabel());
    }

    /**
     * Shows About activity.
     */
    private void showAboutScreen()
    {
        startActivity(new Intent(getContext(), AboutActivity.class));
    }
}
