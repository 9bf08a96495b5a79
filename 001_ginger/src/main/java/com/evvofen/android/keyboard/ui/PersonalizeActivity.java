/*
 * Runs a setup screen where the user picks input languages, opens a theme store, chooses to try
 * the keyboard, or finishes. Each resume refreshes two labels with the current language list and
 * theme name, and re-arms the +1 button. A +1 tap signs in through the controller first and only
 * then launches the button's intent. The controller follows this activity's onStart, onStop and
 * onActivityResult calls. One flag lets only the first tap on any main button act until the screen
 * resumes again.
 */
package com.evvofen.android.keyboard.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.google.GooglePlusConnectionListener;
import com.evvofen.android.google.GooglePlusControllerV2;
import com.evvofen.android.google.GooglePlusInfo;
import com.evvofen.android.installer.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.settings.GingerLocale;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.google.android.gms.plus.PlusOneButton;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.draterio.pckeyboard.DictionaryDownloadManager;
import org.draterio.pckeyboard.InputLanguageSelection;

public class PersonalizeActivity extends GingerBaseActivity implements View.OnClickListener
{
	private static final String TAG = PersonalizeActivity.class.getSimpleName();
	private static final boolean DBG = false;
	private Button btnDone;
	private View btnThemes;
	private View btnLanguages;
	private TextView lblLanguages;
	private TextView lblThemes;
	private View btnTryGingerKeyboard;
	/**
	 * Cleared by the first handled tap in onClick and set again in onResume, so rapid double taps
	 * cannot launch two screens.
	 */
	private boolean canClickOnBtn = true;

    /**
     * Created in onCreate; onStart, onStop and onActivityResult forward to it, so it must exist
     * before the first onStart.
     */
    private GooglePlusControllerV2 googlePlusController ;

    PlusOneButton mPlusOneButton;
    /**
     * The page URL passed to the +1 button on every resume.
     */
    public static final String PLUS_ONE_URL = "https://market.android.com/details?id=com.evvofen.android.keyboard";
    /**
     * Request code for the +1 intent; onActivityResult matches results against it.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    /**
     * Set when a result arrives for the +1 request code, whatever the response code.
     */
    private boolean wasPlusButtonClicked = false;

    @
            Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A boolean resource picks the right-to-left layout; both layouts must define the same
        // view ids, or the lookups below fail.
        int layoutId = R.layout.personalize_activity;
        boolean isRightToLeftLang = getResources().getBoolean(R.bool.is_on_right_to_left_lang);
        if (isRightToLeftLang)
            layoutId = R.layout.personalize_activity_rtl;

        setContentView(layoutId);
        lblLanguages = (TextView) findViewById(R.id.lblLanguages);
        lblThemes = (TextView) findViewById(R.id.lblThemes);
        btnTryGingerKeyboard = findViewById(R.id.btnTryGingerKeyboard);
        btnDone = (Button) findViewById(R.id.btnDone);
        btnLanguages = findViewById(R.id.btnLanguages);
        btnThemes = findViewById(R.id.btnThemes);


        btnTryGingerKeyboard.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnLanguages.setOnClickListener(this);
        btnThemes.setOnClickListener(this);

        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        // Relabels Done as Skip when the caller asks; the button still just finishes.
        final boolean canSkip = getIntent().getBooleanExtra("enable-skip-button", false);

        if (canSkip) {
            btnDone.setText(getString(R.string.btn_skip));
        }

        googlePlusController = new GooglePlusControllerV2(PersonalizeActivity.this);
    }

    @
            Override
    protected void onResume() {
        // Re-enables the buttons after returning from a screen that an earlier tap opened.
        canClickOnBtn = true;

        // Initialized again on every resume so the button is set up each time the screen returns.
        mPlusOneButton.initialize(PLUS_ONE_URL, new PlusOneButton.OnPlusOneClickListener(){

            @
                    Override
            public void onPlusOneClick(final Intent plusOneIntent){
                // Sign in to Google+ first, then launch the +1 intent
                googlePlusController.signIn(new GooglePlusConnectionListener (){

                    @Override
                    public void onConnectSuccess(GooglePlusInfo info){
                        // The +1 intent is launched only after sign-in succeeds and only when the
                        // button supplied one; sign-in failure or cancel does nothing.
                        if (plusOneIntent!=null) {
                            startActivityForResult(plusOneIntent, PLUS_ONE_REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onConnectFail(String error){
                    }

                    @Override
                    public void onConnectCanceled(){
                    }
                });

            }

        });


        super.onResume();
        // Runs after resume so the labels show changes made in the language or theme screens just
        // closed.
        setLayout();
    }

    @
            Override
    public void onStart() {
        super.onStart();
        googlePlusController.onStart();
    }

    @
            Override
    protected void onStop() {
        super.onStop();
        googlePlusController.onStop();
    }

    @
            Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == PLUS_ONE_REQUEST_CODE) {
            wasPlusButtonClicked = true;
        }
        // The controller gets every result, including non-+1 ones, so it can finish its own
        // sign-in flows.
        googlePlusController.onActivityResult(requestCode, responseCode, intent);
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @
            Override
    protected void onDestroy() {
        Log.d(TAG, "onDestory");
        super.onDestroy();
    }

    private void setLayout() {
        setLanguagesOnButtonLabel();
        setThemeNameOnButtonLanel();
    }

    private void setThemeNameOnButtonLanel() {
        final String str = "";
        lblThemes.setText(str);
        // Reads the theme name through the application context; the label was blanked first.
        final String themeName = ThemeProvider.getSelectedKeyboardThemeProps(this.getApplicationContext()).getName();
        lblThemes.setText(themeName);
    }

    private void setLanguagesOnButtonLabel() {
        lblLanguages.setText("");
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns the selected language codes joined by commas, split here into single codes.
        final String selectedLangCodes = DictionaryDownloadManager.getSelectedLanguages(prefs, true);
        final String[] codeList = selectedLangCodes.split(",");
        String selectedLanguagesNames = "";
        int counter = 0;
        // Show at most three language names, then an ellipsis
        for (String aCodeList : codeList) {
            final String langCode = aCodeList;
            final String langName = InputLanguageSelection.getLocaleNameShortened(
                    new GingerLocale(Utils.createLocaleFromLanguageCode(langCode)));
            if (Utils.hasContent(langName)) {
                // Codes whose name comes back empty are skipped and not counted. With five named
                // codes giving A, B, C, D, E, the label reads "A, B, C, ..."; with exactly three
                // it reads "A, B, C" with no ellipsis.
                if (counter == 3) {
                    selectedLanguagesNames += ", ...";
                    break;
                }
                // Adds a separator only before the second and later names.
                selectedLanguagesNames += (selectedLanguagesNames.length() > 0) ? ", " : "";
                selectedLanguagesNames += langName;
                ++counter;
            }
        }
        lblLanguages.setText(selectedLanguagesNames);
    }

    @
            Override
    public void onClick(final View view) {
        // One listener serves all four buttons and tells them apart by view identity.
        if (!canClickOnBtn) return;
        if (view == btnLanguages) {
            openInputLanguageSelection();
            canClickOnBtn = false;
        } else if (view == btnThemes) {
            openNewThemesSelection();
            canClickOnBtn = false;
        } else if (view == btnTryGingerKeyboard) {
            tryGinger();
            canClickOnBtn = false;
        } else if (view == btnDone) {
            // Cleared before finish so a second tap during the finish is ignored.
            canClickOnBtn = false;
            finish();
        }
    }

    private void tryGinger() {
        // Logs an analytics event under the current tracking category before returning to the
        // caller.
        iGA.sendEvent(Pref.getPref().getCurrentPresenceMainTrackCategory(), "ButtonTryGingerSMS", "SMS", null);

        sendButtonClickedEvent("Try", null);

        // Tell the caller that the user wants to try the keyboard
        Intent data = new Intent();
        data.putExtra("TryGingerKeyboard", true);
        // The result must be set before finish for the caller to receive RESULT_OK with the
        // TryGingerKeyboard extra set to true.
        setResult(RESULT_OK, data);

        finish();
    }


    private void openNewThemesSelection() {
        // The store activity is named by package and class and started from the application
        // context, which needs FLAG_ACTIVITY_NEW_TASK.
        Context appContext = getApplicationContext();
        final Intent intent = new Intent();
        intent.setClassName("com.evvofen.android.keyboard",
                "com.evvofen.android.app.activities.GingerStoreActivity");
        intent.putExtra("arrived_from_personalize", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastCentered.makeText(appContext, "Can't open keyboard theme fragment", Toast.LENGTH_LONG).show();
        }
    }

    private void openInputLanguageSelection() {
        final Intent intent = new Intent(this, org.draterio.pckeyboard.InputLanguageSelection.class);
        this.startActivity(intent);
    }


    void openTryItApp() {
        // First try the default messaging app
        String defaultApp = Telephony.Sms.getDefaultSmsPackage(this);
        Intent smsIntent = new Intent(Intent.ACTION_SEND);
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, "");

        // With no default SMS package, the share intent is left open to any app that handles it.
        if (defaultApp != null) smsIntent.setPackage(defaultApp);

        try {
            startActivity(smsIntent);
            return;
        } catch (Throwable t) {
        }

        //no mms app found - try sms
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        // Starts the sms: view only when the package manager resolves at least one activity for
        // it.
        int size = getPackageManager().queryIntentActivities(sendIntent, 0).size();
        if (size > 0) {
            iGA.sendEvent(Pref.getPref().getCurrentPresenceMainTrackCategory(), "ButtonTryGinger", "SMS", null);
            startActivity(sendIntent);
            return;
        }

        //no sms app found - try gmail
        boolean bFound = false;
        String COMPOSE_ACTIVITY = "";

        // Both compose class names are checked in this order, and the first that resolves is used.
        String[] ComposeActivity = {"com.google.android.gm.ComposeActivityGmail",
                "com.android.mail.compose.ComposeActivityGmail"};

        for (String composeActivity : ComposeActivity) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setClassName("com.google.android.gm", composeActivity);
            size = getPackageManager().queryIntentActivities(viewIntent, 0).size();
            if (size > 0) {
                bFound = true;
                COMPOSE_ACTIVITY = composeActivity;
                break;
            }
        }

        if (bFound == true) {
            iGA.sendEvent(Pref.getPref().getCurrentPresenceMainTrackCategory(), "ButtonTryGinger", "Gmail", null);

            Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
            gmailIntent.setClassName("com.google.android.gm", COMPOSE_ACTIVITY);

            String emailAdd = getDefaultEmailAccount();
            // Without an account name that looks like an email, a fixed recipient is filled in.
            if (emailAdd == null) emailAdd = "try.it@company.example";
            String[] email = {emailAdd};
            gmailIntent.putExtra(Intent.EXTRA_EMAIL, email);

            startActivity(gmailIntent);
            return;
        }

        Toast.makeText(this, R.string.message_app_not_found, Toast.LENGTH_LONG).show();
    }

    private void sendButtonClickedEvent(String btnName, String application) {
        // Starts from the launch parameters with the keyboard state, then adds the button name
        // and, if given, the application.
        HashMap<String, String> params = createLaunchParamsWithKeyboardState();
        params.put("Buttonname", btnName);
        if (application != null) params.put("Application", application);
    }

    /**
     * Returns the first device account whose name matches the platform email pattern and also
     * passes the Utils content and format checks, or null when none does.
     */
    private String getDefaultEmailAccount() {
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                String possibleEmail = account.name;
                if (Utils.hasContent(possibleEmail) && Utils.checkEmailFormat(possibleEmail)) {
                    return possibleEmail;
                }
            }
        }
        return null;
    }
}
