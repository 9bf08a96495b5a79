/*
 * Shows the keyboard personalization screen. It fills in labels for the chosen input languages and
 * the keyboard theme, plus a continue button whose text depends on whether the user is signed in.
 * onResume refreshes all three labels and re-enables clicks, so coming back from the language or
 * theme screen shows the new choices. A single onClick handler routes the four buttons and then
 * ignores further taps until the next onResume, so a double tap cannot start two screens. Continue
 * either opens the main activity directly or opens a sign-in screen whose success and skip
 * callbacks both lead there. Start, stop and activity results are passed on to the G+ controller.
 */
package com.evvofen.android.app.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.settings.GingerLocale;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.draterio.pckeyboard.DictionaryDownloadManager;
import org.draterio.pckeyboard.InputLanguageSelection;

public class CustomizeKeyboardActivityV2 extends GingerBaseActivity implements View.OnClickListener  {

	private static final String TAG = CustomizeKeyboardActivityV2.class.getSimpleName();
	private static final boolean DBG = false;
	private TextView lblLanguages;
	private TextView lblThemes;
	private View btnContinue;
	private TextView lblContinueText;
	/**
	 * Sign-in state cached in onResume; it chooses both the continue button's text and the branch
	 * taken in onContinue.
	 */
	private boolean iUserLoggedIn;
	private Button btnDone;
	private View btnLanguages;
	private View btnThemes;
	/**
	 * Click lock: onClick clears it after handling any of the four buttons, and onResume sets it
	 * back to true.
	 */
	private boolean canClickOnBtn = true;
	/**
	 * Request code matched in onActivityResult; a result with code 0 sets wasPlusButtonClicked.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private GooglePlusControllerV2 googlePlusController;
	// The URL to +1.
	public final static String PLUS_ONE_URL = "https://market.android.com/details?id=com.evvofen.android.keyboard";

	View mPlusOneButton;

	// Set once a result arrives for the +1 request code.
	private boolean wasPlusButtonClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Picks the mirrored layout when the resource flag marks a right-to-left language; both
		// layouts must define every view id looked up below, or the casts and listener calls fail.
		final boolean rtl = getResources().getBoolean(R.bool.is_on_right_to_left_lang);
		
		setContentView(rtl ? R.layout.customize_keyboard_activity_rtl_v2 : R.layout.customize_keyboard_activity_v2);
		lblLanguages = (TextView) findViewById(R.id.lblLanguages);
		lblThemes = (TextView) findViewById(R.id.lblThemes);

		btnContinue = findViewById(R.id.btnContinueButton);
		lblContinueText = (TextView) findViewById(R.id.lblContinueButton);
		
		btnDone = (Button) findViewById(R.id.btnDone);

		btnLanguages = findViewById(R.id.btnLanguages);

		btnThemes = findViewById(R.id.btnThemes);

		btnContinue.setOnClickListener(this);
		btnDone.setOnClickListener(this);

		btnLanguages.setOnClickListener(this);
		
		btnThemes.setOnClickListener(this);
		
		mPlusOneButton = findViewById(R.id.plus_one_button);
		
		// When the caller passes enable-skip-button, the done button is relabeled as skip; tapping
		// it still just finishes the activity.
		if(getIntent().getBooleanExtra("enable-skip-button", false)){
			btnDone.setText(getString(R.string.btn_skip));
		}
		
		// Created in onCreate because onStart, which the system calls after onCreate, forwards to
		// it.
		googlePlusController = new GooglePlusControllerV2(this);
	}
	

	@Override
	protected void onResume() {
		// Re-enabled each time the screen comes back to the foreground, undoing the lock that
		// onClick set before another screen opened.
		canClickOnBtn = true;
		
		 // Set a listener to connect the user when the G+ button is clicked.
		mPlusOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           	 	// Signin the user.
           	 	googlePlusController.signIn(new GooglePlusConnectionListener() {			
           	 		@Override
           	 		public void onConnectSuccess(GooglePlusInfo info) {}
           	 		
           	 		@Override
           	 		public void onConnectFail(String errorMessage) {}
           	 		
           	 		@Override
           	 		public void onConnectCanceled() {}
           	 	});
            }
        });
		
		super.onResume();
		// Read again on every resume so a sign-in completed on another screen changes the continue
		// button's text and behavior.
		iUserLoggedIn = Pref.getPref().isUserSignedIn();
		setLayout();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Firing the starting sequence.
    	googlePlusController.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Notifies the G+ controller.
		googlePlusController.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == PLUS_ONE_REQUEST_CODE){
			wasPlusButtonClicked = true;
		}

		// Passed to the G+ controller for every request code, not only the +1 one.
		googlePlusController.onActivityResult(requestCode, responseCode, intent);
		
		super.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory");
		super.onDestroy();
	}

	private void setLayout(){
		setLanguagesOnButtonLabel();
		setThemeNameOnButtonLanel();
		setContinueButtonLabel();
	}

	private void setThemeNameOnButtonLanel() {
		// Cleared first, so if the theme lookup throws, the label is left empty rather than
		// showing the previous theme.
		lblThemes.setText("");
		final String keyboardThemeDisplayName = ThemeProvider.getSelectedKeyboardThemeProps(getApplicationContext()).getName();
		lblThemes.setText(keyboardThemeDisplayName);
	}

	private void setLanguagesOnButtonLabel() {
		lblLanguages.setText("");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The selected languages come back as one comma-separated string of language ids.
		String imIds = DictionaryDownloadManager.getSelectedLanguages(prefs, true);
		String[] langIds = imIds.split(",");
		String buttonLabel = "";
		// Number of language names already added to the label
		int shownCount = 0;
		// Builds at most three names joined by ", ". Ids that throw or give no name are skipped
		// and not counted. Example: ids a,b,c,d with valid names A, B, C, D give "A, B, C, ...",
		// because the fourth valid name adds ", ..." and stops the loop.
		for(int i=0; i<langIds.length; i++){
			String langId = langIds[i];
			try{
				final GingerLocale gingerLocale = new GingerLocale(Utils.createLocaleFromLanguageCode(langId));
				String langName = InputLanguageSelection.getLocaleNameShortened(gingerLocale);
				if(!Utils.hasContent(langName)){
					continue;
				}
				if(shownCount == 3){
					buttonLabel += ", ...";
					break;
				}
				if(buttonLabel.length() > 0){
					buttonLabel += ", ";
				}
				buttonLabel += langName;
				shownCount++;
			}catch(Throwable t){
			}
		}
		lblLanguages.setText(buttonLabel);
	}

	private void setContinueButtonLabel() {
		// Signed-in users see the try label, and everyone else sees the get-started label,
		// matching the two branches of onContinue.
		final int stringResId = iUserLoggedIn ? R.string.btn_try_keyboard :  R.string.btn_get_started ;
		String btnLabel = getString(stringResId);
		lblContinueText.setText(btnLabel);
	}


	@Override
	public void onClick(View view) {
		// Ignores any tap after one button was handled, until onResume clears the lock.
		if(canClickOnBtn == false){
			return;
		}
		if(view == btnLanguages){
			openInputLanguageSelection();
			canClickOnBtn = false;
		}else if(view == btnThemes){
			openNewThemesSelection();
			canClickOnBtn = false;
		}else if(view == btnContinue){
			onContinue();
			canClickOnBtn = false;
		}else if (view == btnDone){
			// Locked before finish so no further tap is handled while the activity closes.
			canClickOnBtn = false;
			finish();
		}
	}

	private void onContinue() {
		// Signed-in users go straight to the main screen; others first pass through the sign-in
		// screen.
		if(iUserLoggedIn){
			sendButtonClickedEvent("Try", null);
			tryGinger();
		}else{
			openSigninScreen();
		}

	}

	private void openSigninScreen() {
		// Large tablets get the popup-style sign-in activity; all other devices get the
		// full-screen one.
		final Class<?> signInActivityClass = Utils.isTabletLarge(CustomizeKeyboardActivityV2.this) ? SigninActivityPopupTabletStyle.class :  SigninActivity.class;
		Intent intent  = new Intent(this,signInActivityClass );
		intent.putExtra("start-with-signin",false);
		intent.putExtra("show-skip-button",true);			
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in_ginger, R.anim.slide_left_out_ginger);
		// The callbacks are static setters on SigninActivity and are set after startActivity.
		// Success and skip both end in tryGinger, so the user reaches the main screen either way.
		SigninActivity.setOnSigninSuccessCallback(new Runnable(){
			public void run() {
				tryGinger();			
			}	
		});
		SigninActivity.setOnSkipCallback(new Runnable(){

			@Override
			public void run() {			
				tryGinger();
			}			
		});
	}

	private void tryGinger() {
		// Finishes this screen before launching MainActivity, so Back from MainActivity does not
		// return here.
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		this.startActivity(intent);
	}

	private void openNewThemesSelection() {
		Context context = getApplicationContext();
		
		Intent intent = new Intent();
		// The target is named by string rather than by class, so a missing activity throws
		// ActivityNotFoundException, which is caught below and shown as a centered toast.
		intent.setClassName("com.evvofen.android.keyboard", "com.evvofen.android.app.activities.GingerStoreActivity");
		intent.putExtra("arrived_from_personalize", true);
		// NEW_TASK is required because the application context, not this activity, starts the
		// intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try{
			context.startActivity(intent);
		}catch(ActivityNotFoundException ex) {
			CharSequence text = "Can't open keyboard theme fragment";
			int duration = Toast.LENGTH_LONG;
			ToastCentered.makeText(context, text, duration).show();
		}
	}

	private void openInputLanguageSelection(){
		Intent intent = new Intent(this, InputLanguageSelection.class);
		startActivity(intent);
	}

	void openTryItApp(){
		// Null when no default SMS app is set; the send intent is then left without a package and
		// the system picks a handler.
		String packageName = Telephony.Sms.getDefaultSmsPackage(this);
		
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		if(packageName != null){
			intent.setPackage(packageName);
		}
		try{
			startActivity(intent);
		}catch(Throwable t){
			
			final Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setData(Uri.parse("sms:"));
			PackageManager pm = getPackageManager();
			List<?> activities = pm.queryIntentActivities(smsIntent, 0);
			if (activities.size() > 0) {
				iGA.sendEvent(Pref.getPref().getCurrentPresenceMainTrackCategory(), "ButtonTryGinger", "SMS", null);			
				startActivity(smsIntent);
			}else{
				boolean gmail = false;
				String gmailActivityName = null;
				String[] gmailActivityNames = new String[]{"com.google.android.gm.ComposeActivityGmail", "com.android.mail.compose.ComposeActivityGmail"};
				// Tries the two compose class names in order; gmailActivityName keeps the last one
				// tried, which is the matching one whenever gmail ends up true.
				for(String name : gmailActivityNames){
					gmailActivityName = name;
					final Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
					gmailIntent.setClassName("com.google.android.gm", gmailActivityName);

					activities = getPackageManager().queryIntentActivities(gmailIntent, 0);
					if(activities.size() > 0){
						gmail = true;
						break;
					}
				}
				
				if(gmail){
					iGA.sendEvent(Pref.getPref().getCurrentPresenceMainTrackCategory(), "ButtonTryGinger", "Gmail", null);
					final Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
					gmailIntent.setClassName("com.google.android.gm", gmailActivityName);
					// Pre-fills the recipient with the first device account that looks like an
					// email address, or a fixed placeholder when there is none.
					String account = getDefaultEmailAccount();
					if(account == null){
						account = "try.it@mail.example";
					}
					gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{account});
					startActivity(gmailIntent);
				}else{
					Toast.makeText(this, R.string.message_app_not_found, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void sendButtonClickedEvent(String buttonName, String applicationLaunched){
		HashMap<String, String> launchParams = createLaunchParamsWithKeyboardState();
		launchParams.put("Buttonname", buttonName);
		if(applicationLaunched != null){
			launchParams.put("Application", applicationLaunched);
		}
	}


	/**
	 * Scans device accounts in order and returns the first name that matches the platform email
	 * pattern and also passes both Utils checks. Returns null when no account qualifies or the
	 * list is empty.
	 */
	private String getDefaultEmailAccount() {
		String possibleEmail = null;
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
				if(Utils.hasContent(possibleEmail) && Utils.checkEmailFormat(possibleEmail)){
					return possibleEmail;
				}
			}
		}
		return null;
	}
}
