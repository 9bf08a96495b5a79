/*
 * Signs a user in or registers them on one screen, by typed email and password, by Facebook, or by
 * a Google account, and stores the resulting session. The screen starts on a panel of provider
 * buttons. Each button opens a disclosure dialog, and only agreeing (onDialogDisclosureAgree)
 * starts that provider's flow or slides in the email panel. Every path ends in an asynchronous
 * web-service call whose callback feeds handleSigninServerResponse. On success that method
 * persists the token, user id and email, then closes through dofinish. On failure it maps the
 * error, or opens ConnectWithProviderActivity so the account can be linked. The current mode is
 * not a field: it is read back from which layouts are visible, and isAddAuthenticationProvider
 * carries a pending account link from the connect screen into the next provider sign-in.
 */
package com.evvofen.android.app.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import catalinc.games.pong.R;

import com.facebook.FacebookRequestError;
import com.evvofen.android.analytics.AppsFlyerEvents;
import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.google.GooglePlusConnectionListener;
import com.evvofen.android.google.GooglePlusControllerV2;
import com.evvofen.android.google.GooglePlusInfo;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.dialog.DialogDisclosure;
import com.evvofen.android.internal.lib.ws.GingerWS;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.lib.ws.response.SignInResult;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.utils.GingerUXUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, editor-action and disclosure listener, so onClick and onEditorAction
 * tell their sources apart by comparing the view reference against the stored fields.
 */
public class SigninActivity extends FBActivity implements View.OnClickListener, TextView.OnEditorActionListener, DialogDisclosure.DialogDisclosureListener 
{
	private EditText txtEmail;
	private EditText txtEmailReg;
	private EditText txtPassword;
	private EditText txtPasswordReg;

	/**
	 * Holds device account names that look like emails and belong to a Google-type account, with
	 * duplicates removed. When the list is non-empty, onCreate appends the "add email account"
	 * label as its last entry, and the one adapter shows the whole list in both spinners.
	 */
	private ArrayList<String> iAccounts;
	private Spinner        iAccountSpinner;
	private Spinner 	   iAccountSpinnerReg;
	private View           iAccountSpinnerLayout;
	private View           iAccountSpinnerLayoutReg;

	private RelativeLayout btnSignInLayout;
	private TextView	   btnSignIn;
	private ImageView	   btnClose;
	private TextView       privacyPolicyText;
	private TextView       privacyPolicyTextSignUp;
	private CheckBox checkboxAgreeToTermsAndPrivacy;

	/**
	 * These are the spinner positions picked in sign-in and sign-up mode, read by
	 * getSelectedEmailAccount when the matching text field is hidden. Choosing the "add" entry
	 * does not update them, so they stay on a real account position.
	 */
	private int            iIndex    = 0;
	private int            iIndexReg = 0;

	private View           layoutSignUpContent;
	private View           layoutSignInContent;

	private TextView       lblForgotPassword;
	private TextView       lblHaveAnAccount;
	private TextView 	   btnSkip;

	// sign-in provider buttons
	private ImageView	   googleButton;
	private ImageView	   facebookButton;
	private ImageView	   mailButton;

	private GooglePlusControllerV2 googlePlusController; 

	private TextView signUpTextViewFromSignIn;
	private View signInOptionsLayout;
	private View connectWithEmailLayout;
	private View layoutLoading;
	protected String iOriginRegSource;

	/**
	 * Set only by the skip button. dofinish clears it and runs the skip callback, but only when
	 * the user is not registered.
	 */
	private boolean iSkipButtonClicked;
	private boolean iGetPremium;
	private boolean iIsonLogin;
	private boolean iShowSkipButton;

	/**
	 * Taken from the "requestId" extra (0 when absent) and echoed back in the registration-result
	 * broadcast sent from onDestroy.
	 */
	private int iRequestId;

	private int iOpenCmd;

	/**
	 * Static so callers can register them before the activity exists; onDestroy nulls both unless
	 * the screen is only being made anew (a turn), so each registration serves one opening only.
	 */
	private static Runnable iOnSigninSuccessCallback;
	private static Runnable iOnSkipCallback;
	private static final String TAG = "SigninActivity";
	private static final boolean DBG = false;
	public static final String GA_REGISTRATION_FUNNEL = "Registration funnel";
	private Activity activity;
	private View           btnBack;
	private View           iContent;
	/**
	 * Request code for ConnectWithProviderActivity. onActivityResult handles this code with
	 * RESULT_OK itself and passes every other result to the Google controller.
	 */
	private final int REQUST_CODE_FROM_CONNECT_WITH_PROVIDER = 1;
	/**
	 * Stops a second Facebook flow from starting while one is running. It is set when a flow
	 * starts and cleared on every Facebook failure or cancel path, in onResume and in
	 * onActivityResult.
	 */
	private boolean isFacebookPressed = false;
	/**
	 * Set when the connect screen sends the user back through a provider button. While true, a
	 * provider connect goes to sign-in even in register mode, and a successful sign-in also links
	 * the new provider. Each provider sign-in response clears it.
	 */
	private boolean isAddAuthenticationProvider = false;
	/**
	 * Filled by validateFields with the register-mode password before that password is checked,
	 * and later passed to addAuthenticationToUser when a provider is linked.
	 */
	private String lastEnteredPassword ="";
	/**
	 * Read only in onCreate, after super.onCreate, to choose between the close image and the back
	 * view. Changing it after onCreate does not change which button shows.
	 */
	protected boolean isPopup = false;
	/**
	 * These three values are stored under "state" by onSaveInstanceState and compared in
	 * onRestoreInstanceState. Both methods must use the same constants.
	 */
	private final String STATE_START = "stateStart";
	private final String STATE_REGISTER = "startRegister";
	private final String STATE_LOGIN = "stateLogin";
	/**
	 * Keeps the most recent reset-password dialog so that onSaveInstanceState can see whether it
	 * is showing and record its text for reopening after a restore.
	 */
	private Dialog resetPasswordDialog = null;
	/**
	 * Initialised from the "trigger-notification-on-destroy" extra and set to false by dofinish.
	 */
	private boolean shouldSendNotificationOnStop = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The decor background is set before setContentView so the window has the progress colour
		// while the layout inflates.
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this,com.evvofen.android.keyboard.R.color.primary_color_progress_bar));
		activity = this;
		setContentView(com.evvofen.android.keyboard.R.layout.activity_signin);
		

		// Must run before the spinner block and the adapter below, because both read and extend
		// this list.
		iAccounts = this.getEmailAccounts();

		// Created here because onStart, onStop, onActivityResult and the Google flows all call it.
		googlePlusController = new GooglePlusControllerV2(this);

		Intent in = getIntent();
		shouldSendNotificationOnStop = in.getBooleanExtra("trigger-notification-on-destroy", false);
		
		// Boolean.parseBoolean yields true only for "true" in any letter case; any other resource
		// text gives false.
		iGetPremium = Boolean.parseBoolean(getString(R.string.premium_on_register)); 

		iContent = findViewById(R.id.parent);
		lblForgotPassword = (TextView) findViewById(com.evvofen.android.keyboard.R.id.lblForgotPassword);
		lblHaveAnAccount  = (TextView) findViewById(com.evvofen.android.keyboard.R.id.lblAlreadyHaveAnAccount);
		// Hidden at first; switchToSignUp and the show methods later set it by mode.
		lblHaveAnAccount.setVisibility(View.GONE);

		btnBack       = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		signInOptionsLayout = findViewById(com.evvofen.android.keyboard.R.id.signInOptionsLayout);
		// Must follow the lookup above, since it sizes signInOptionsLayout's own layout params.
		changeSignInLayoutHeight();

		googleButton = (ImageView)signInOptionsLayout.findViewById(com.evvofen.android.keyboard.R.id.register_google);
		facebookButton = (ImageView)signInOptionsLayout.findViewById(com.evvofen.android.keyboard.R.id.register_facebook);
		mailButton = (ImageView)signInOptionsLayout.findViewById(com.evvofen.android.keyboard.R.id.register_mail);
		privacyPolicyText = (TextView)signInOptionsLayout.findViewById(com.evvofen.android.keyboard.R.id.privacyPolicyText);
		signUpTextViewFromSignIn = (TextView) signInOptionsLayout.findViewById(com.evvofen.android.keyboard.R.id.register_firstLineText);
		final Toolbar toolbar = (Toolbar) signInOptionsLayout.findViewById(com.evvofen.android.keyboard.R.id.register_toolbar);
		// With the toolbar as the action bar, its up arrow arrives in onOptionsItemSelected as
		// android.R.id.home and goes through onBackPressed.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle(com.evvofen.android.keyboard.R.string.SignIn);
		Window window = activity.getWindow();
		// clear FLAG_TRANSLUCENT_STATUS flag:
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// finally change the color
		window.setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_color));
		

		btnSkip       = (TextView) findViewById(com.evvofen.android.keyboard.R.id.btnSkipp);
		btnSkip.setVisibility(View.GONE);
		btnSkip.setPaintFlags(btnSkip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnSkip.setOnClickListener(this);
		connectWithEmailLayout = findViewById(com.evvofen.android.keyboard.R.id.connectWithEmailLayout); 

		googleButton.setOnClickListener(this);
		mailButton.setOnClickListener(this); 
		signUpTextViewFromSignIn.setOnClickListener(this);
		btnSignInLayout = (RelativeLayout) findViewById(com.evvofen.android.keyboard.R.id.btnSignInLayout);
		btnSignIn = (TextView) findViewById(com.evvofen.android.keyboard.R.id.btnSignIn);
		// The submit button starts disabled, and only the agreement checkbox below turns it on.
		// onEditorAction also tests isEnabled, so the keyboard Done key is blocked until the box
		// is checked.
		btnSignInLayout.setEnabled(false);
		btnSignIn.setEnabled(false);

		checkboxAgreeToTermsAndPrivacy = findViewById(R.id.checkboxAgreeToTermsAndPrivacy);
		checkboxAgreeToTermsAndPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
			btnSignIn.setEnabled(isChecked);
			btnSignInLayout.setEnabled(isChecked);
		});
		
		btnClose      = (ImageView) findViewById(com.evvofen.android.keyboard.R.id.btnCloseImage);
		txtEmail      = (EditText) findViewById(com.evvofen.android.keyboard.R.id.txtEmail);
		txtEmailReg   = (EditText) findViewById(com.evvofen.android.keyboard.R.id.txtEmailReg);
		txtPassword   = (EditText) findViewById(com.evvofen.android.keyboard.R.id.txtPassword);
		txtPasswordReg= (EditText) findViewById(com.evvofen.android.keyboard.R.id.txtPasswordReg);
		privacyPolicyTextSignUp = (TextView) findViewById(com.evvofen.android.keyboard.R.id.signUpPrivacyPolicyText);
		layoutLoading =  findViewById(com.evvofen.android.keyboard.R.id.layoutLoading);

		ProgressBar imageLoader = (ProgressBar)findViewById(com.evvofen.android.keyboard.R.id.imageLoader);
		imageLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(com.evvofen.android.keyboard.R.color.primary_color_progress_bar), android.graphics.PorterDuff.Mode.SRC_IN);

		layoutSignUpContent = findViewById(com.evvofen.android.keyboard.R.id.layoutSignUpContent);
		layoutSignInContent = findViewById(com.evvofen.android.keyboard.R.id.layoutSignInContent);

		// The close image skips onBackPressed and finishes directly through dofinish, with no
		// slide-out transition.
		btnClose.setOnClickListener(view -> dofinish());
		btnClose.setVisibility(isPopup? View.VISIBLE: View.GONE);
		btnBack.setVisibility(isPopup? View.GONE: View.VISIBLE);

		lblForgotPassword.setOnClickListener(this);
		lblHaveAnAccount.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);

		iAccountSpinnerLayout    = findViewById(com.evvofen.android.keyboard.R.id.layoutDropdown);
		iAccountSpinnerLayoutReg = findViewById(com.evvofen.android.keyboard.R.id.layoutDropdownReg);
		// When the device has at least one matching account, both modes offer the dropdown and
		// hide the text fields; otherwise only the text fields show. For example, two accounts
		// make the list [first, second, add], so the "add" entry sits at position 2.
		if (iAccounts != null && iAccounts.size() > 0)
		{
			iAccounts.add(getString(R.string.option_add_email_account));
			iAccountSpinnerLayout.setVisibility(View.VISIBLE);
			iAccountSpinnerLayoutReg.setVisibility(View.VISIBLE);

			txtEmail.setVisibility(View.GONE);
			txtEmailReg.setVisibility(View.GONE);
		}
		else
		{
			iAccountSpinnerLayout.setVisibility(View.GONE);
			iAccountSpinnerLayoutReg.setVisibility(View.GONE);

			txtEmail.setVisibility(View.VISIBLE);
			txtEmailReg.setVisibility(View.VISIBLE);
		}
		// setLayout stores the Facebook login listener and attaches it, but the next line replaces
		// the button's listener. A tap therefore opens the disclosure dialog, and the stored
		// listener runs only from onDialogDisclosureAgree.
		setLayout(facebookButton);
		facebookButton.setOnClickListener(view -> DialogDisclosure.newInstance(this, this, "FACEBOOK").show(getFragmentManager(), "dialog"));


		Intent pcmd = getIntent();

		iIsonLogin       = pcmd.getBooleanExtra("start-with-signin", false);
		iShowSkipButton  = pcmd.getBooleanExtra("show-skip-button", false);
		iRequestId = pcmd.getIntExtra("requestId", 0);
		// The extra key is spelled as written here, so a sender must use exactly the same
		// spelling; a null value falls back to the install source.
		iOriginRegSource = pcmd.getStringExtra("origion-reg-source");
		iOpenCmd = pcmd.getIntExtra("open-cmd", -1);


		if(iOriginRegSource == null)
		{
			iOriginRegSource = Definitions.REG_SOURCE_INSTALL;
		}

		// Passing the start-with-signin flag as isLogin shows the sign-in content when it is true;
		// no animation is run on the first layout pass.
		switchToSignUp(iIsonLogin, false);

		// INVISIBLE rather than GONE keeps the button's space in the layout when skipping is not
		// offered.
		btnSkip.setVisibility(iShowSkipButton?View.VISIBLE:View.INVISIBLE);
		signInOptionsLayout.setVisibility(View.VISIBLE);
		txtPassword.setOnEditorActionListener(this);
		txtPasswordReg.setOnEditorActionListener(this);

		iAccountSpinner          = (Spinner) findViewById(com.evvofen.android.keyboard.R.id.emailSpinner);
		iAccountSpinnerReg       = (Spinner) findViewById(com.evvofen.android.keyboard.R.id.emailSpinnerReg);

		//create a drop down list for my accounts
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, com.evvofen.android.keyboard.R.layout.email_pick_spinner_item, iAccounts);
		iAccountSpinner.setAdapter(adapter);
		iAccountSpinnerReg.setAdapter(adapter);

		iAccountSpinner.setOnItemSelectedListener(accountClickListener);
		iAccountSpinnerReg.setOnItemSelectedListener(accountClickListener);

		//Handle dropdown selection change from Edit Text view to a drop down and vise versa
		txtEmail.setOnFocusChangeListener((view, hasFocus) -> {
			if (!hasFocus && null != iAccountSpinner && !iAccountSpinner.isShown() && Utils.isEmpty(txtEmail.getText().toString())) 
			{
				if (iAccounts.size() > 0) 
				{
					iAccountSpinnerLayout.setVisibility(View.VISIBLE);
					//Select the first account in the drop down list
					iAccountSpinner.setSelection(0);
					txtEmail.setVisibility(View.GONE);
				}
			}
		});

		txtEmailReg.setOnFocusChangeListener((view, hasFocus) -> {
			if (!hasFocus && null != iAccountSpinnerReg && !iAccountSpinnerReg.isShown() && Utils.isEmpty(txtEmailReg.getText().toString())) 
			{
				//Select the first account in the drop down list
				if (iAccounts.size() > 0) 
				{
					iAccountSpinnerLayoutReg.setVisibility(View.VISIBLE);
					iAccountSpinnerReg.setSelection(0);
					txtEmailReg.setVisibility(View.GONE);
				}
			}
		});

		// Add links for terms and privacy
		String textToAdd = "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy.\n" +
				"Your email will be used to improve your Nimbus experience and save your data across devices and platforms.";
		SpannableString ssDisplayed = new SpannableString(textToAdd);

		ClickableSpan clickableSpanTerms = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nimbus.example/termsandprivacy"));
				startActivity(browserIntent);
			}
		};
		ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nimbus.example/privacy_app"));
				startActivity(browserIntent);
			}
		};



		// Each phrase gets four spans over the same range: click, underline, bold and colour.
		ssDisplayed.setSpan(clickableSpanTerms, "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssDisplayed.setSpan(new UnderlineSpan(), "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), 0);
		ssDisplayed.setSpan(new StyleSpan(Typeface.BOLD), "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), 0);
		ssDisplayed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.upgradeRegisterDarkerBlue)), "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssDisplayed.setSpan(clickableSpanPrivacy, "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssDisplayed.setSpan(new UnderlineSpan(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), 0);
		ssDisplayed.setSpan(new StyleSpan(Typeface.BOLD), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), 0);
		ssDisplayed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.upgradeRegisterDarkerBlue)), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		privacyPolicyText.setText(ssDisplayed);
		// A ClickableSpan receives taps only when the TextView has LinkMovementMethod as its
		// movement method.
		privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

		// Add links to SignUp page
		String textToAddSignUp = "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy.\n" +
				"Your email will be used to improve your Nimbus experience and save your data across devices and platforms.";
		SpannableString ssDisplayedSignUp = new SpannableString(textToAddSignUp);
		// The two ClickableSpan objects hold no per-text state, so the same instances serve this
		// second string as well.
		ssDisplayedSignUp.setSpan(clickableSpanTerms, "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssDisplayedSignUp.setSpan(new UnderlineSpan(), "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), 0);
		ssDisplayedSignUp.setSpan(new StyleSpan(Typeface.BOLD), "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), 0);
		ssDisplayedSignUp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.upgradeRegisterDarkerBlue)), "By continuing, you agree to ".length(), "By continuing, you agree to Nimbus`s Terms and conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssDisplayedSignUp.setSpan(clickableSpanPrivacy, "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssDisplayedSignUp.setSpan(new UnderlineSpan(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), 0);
		ssDisplayedSignUp.setSpan(new StyleSpan(Typeface.BOLD), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), 0);
		ssDisplayedSignUp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.upgradeRegisterDarkerBlue)), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read ".length(), "By continuing, you agree to Nimbus`s Terms and conditions and confirm that you have read Nimbus`s Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyPolicyTextSignUp.setText(ssDisplayedSignUp);
		privacyPolicyTextSignUp.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Large tablets get a wrap-content options panel; all other devices get one that fills the
	 * parent.
	 */
	private void changeSignInLayoutHeight() {
		signInOptionsLayout.getLayoutParams().height = 
				Utils.isTabletLarge(this) ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT;
	}
	

	/**
	 * Both the up arrow and the close item go through onBackPressed, so its loading check and its
	 * return-to-options step apply to them too.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (item.getItemId() == com.evvofen.android.keyboard.R.id.action_close) {
			onBackPressed();
			return true;
		}
		return false;
	}

	/**
	 * Saves the typed email only when the text field, not the dropdown, is the source for the
	 * current mode; otherwise it saves "", which restore reads as "keep the dropdown". Both
	 * passwords are saved whatever the mode.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) 
	{
		bundle.putInt("accountIndex", iIndex);
		bundle.putInt("accountIndexReg", iIndexReg);
		bundle.putBoolean("registerMode", isOnRegister());
		String emailText ="";
		String emailTextReg ="";
		if(!isOnRegister()){
			if(!iAccountSpinnerLayout.isShown() && !Utils.isEmpty(txtEmail.getText().toString())){
				emailText = txtEmail.getText().toString();
			}
		}
		else if(!iAccountSpinnerLayoutReg.isShown() && !Utils.isEmpty(txtEmailReg.getText().toString())){
			emailTextReg = txtEmailReg.getText().toString();
		}
		bundle.putString("emailText", emailText);
		bundle.putString("emailTextReg", emailTextReg);
		bundle.putBoolean("emailTextFocus", txtEmail.hasFocus());
		bundle.putBoolean("emailTextRegFocus", txtEmailReg.hasFocus());
		String passwordText = txtPassword.getText().toString();
		String passwordTextReg = txtPasswordReg.getText().toString();
		bundle.putString("emailPassword",passwordText);
		bundle.putString("emailPasswordReg", passwordTextReg);
		bundle.putBoolean("emailPasswordFocus", txtPassword.hasFocus());
		bundle.putBoolean("emailPasswordRegFocus", txtPasswordReg.hasFocus());
		String state;
		// The start view is tested first because the sign-up content stays VISIBLE behind the
		// options panel after switchToSignUp(false, ...). Tested the other way round, a start
		// screen in sign-up mode would be saved as the register state.
		if(isOnStartView()) {
			state = STATE_START;
		}
		else if (isOnRegister()){
			state = STATE_REGISTER;
		}else {
			state = STATE_LOGIN;
		}
		bundle.putString("state", state);
		if(null != resetPasswordDialog && resetPasswordDialog.isShowing()){
			bundle.putBoolean("openResetPasswordDialog", true);
			EditText et = (EditText) resetPasswordDialog.findViewById(R.id.txtInput);
			bundle.putString("resetPasswordDialogText", null != et ? et.getText().toString():"");
		}
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Runs after onCreate has built every view, so the spinners and fields referenced here already
	 * exist. It re-applies the spinner positions, refills the fields of the saved mode only,
	 * reopens the email panel unless the start view was showing, and finally reopens the reset
	 * dialog.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState == null)
			return;
		iIndex = savedInstanceState.getInt("accountIndex");
		iIndexReg = savedInstanceState.getInt("accountIndexReg");
		if(iAccountSpinner != null)
			iAccountSpinner.setSelection(iIndex);
		if(iAccountSpinnerReg != null)
			iAccountSpinnerReg.setSelection(iIndexReg);

		if(savedInstanceState.getBoolean("registerMode")){ 
			String email = savedInstanceState.getString("emailTextReg");
			// A non-empty saved email means the text field was in use, so the dropdown is swapped
			// back out before the text is restored.
			if(!email.isEmpty()) {
				iAccountSpinnerLayoutReg.setVisibility(View.GONE);
				txtEmailReg.setVisibility(View.VISIBLE);
				txtEmailReg.setText(email);
				if(savedInstanceState.getBoolean("emailTextRegFocus", false)) {
					txtEmailReg.setSelection(txtEmailReg.length());
					txtEmailReg.requestFocus();
				}
			}
			String password = savedInstanceState.getString("emailPasswordReg");
			if(!password.isEmpty()) {
				txtPasswordReg.setText(password);
				if(savedInstanceState.getBoolean("emailPasswordRegFocus", false)) {
					txtPasswordReg.setSelection(txtPasswordReg.length());
				}
			}
		}else {
			String email = savedInstanceState.getString("emailText");
			if(!email.isEmpty()) {
				iAccountSpinnerLayout.setVisibility(View.GONE);
				txtEmail.setVisibility(View.VISIBLE);
				txtEmail.setText(email);
				if(savedInstanceState.getBoolean("emailTextFocus", false)) {
					txtEmail.setSelection(txtEmail.length());
					txtEmail.requestFocus();
				}
			}
			String password = savedInstanceState.getString("emailPassword");
			if(!password.isEmpty()) {
				txtPassword.setText(password);
				if(savedInstanceState.getBoolean("emailPasswordFocus", false)) {
					txtPassword.setSelection(txtPassword.length());
				}
			}
		}
			String state = savedInstanceState.getString("state");
			// For the start state, the layout built by onCreate is kept. Otherwise the email panel
			// is shown without raising the keyboard.
			if(!state.equals(STATE_START))
			{
				if(state.equals(STATE_REGISTER)){
					showSignUpWithEmail(false);
				}else
				{
					showLoginWithEmail(false);
				}
			}
			if(savedInstanceState.getBoolean("openResetPasswordDialog", false)){
				openGingerResetPasswordDialog(savedInstanceState.getString("resetPasswordDialogText", ""));
			}
	}

	private boolean isOnStartView() {
		// The options panel is visible only on the start view; the email panel hides it.
		return null != signInOptionsLayout && signInOptionsLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * The Facebook flag is cleared first so that a replayed Facebook tap is not blocked. A
	 * performClick on either provider button opens its disclosure dialog again, since that is the
	 * listener each button holds; sound is muted for the replayed tap.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setFacebookPressed(false);
		if(requestCode == REQUST_CODE_FROM_CONNECT_WITH_PROVIDER && resultCode == Activity.RESULT_OK){
			if (data.getBooleanExtra("IsClickedFromConnectWithFacebook", false)) {
				isAddAuthenticationProvider = true;
				facebookButton.setSoundEffectsEnabled(false);
				facebookButton.performClick();
				facebookButton.setSoundEffectsEnabled(true);
			} else if(data.getBooleanExtra("IsClickedFromConnectWithGoogle", false)) {
				isAddAuthenticationProvider = true;
				// The Google button is clicked the same way.
				googleButton.setSoundEffectsEnabled(false);
				googleButton.performClick();
				googleButton.setSoundEffectsEnabled(true);
			} else if(data.getBooleanExtra("goToEmailLayout", false)){
				// The connect screen's email choice opens the panel for the launch mode, not for
				// the mode currently shown.
				if(iIsonLogin)
					showLoginWithEmail(true);
				else
					showSignUpWithEmail(true);
					
			}
		}else {
			// This also receives results carrying this screen's request code when they are not
			// RESULT_OK, such as a cancelled connect screen.
			googlePlusController.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onStart() 
	{
		super.onStart();
		// The Google controller's onStart and onStop are paired with the activity's own, as are
		// the screen start and stop analytics.
		googlePlusController.onStart();
		iGA.sendActivityStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		GingerAnalytics.getInstance().setScreenName("/account");
		setFacebookPressed(false);
		GingerAnalytics.getInstance().sendEvent("account", "open", "");
	}

	@Override
	public void onStop() {
		super.onStop();
		googlePlusController.onStop();
		iGA.sendActivityStop(this);
		// Hides the keyboard using the first edit text whose own visibility flag is VISIBLE.
		if(getCurrentEdittext() != null)
			Utils.hideKeyboard(activity, getCurrentEdittext());
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Passing false hides the loading overlay without showing the options and back button
		// again.
		setLoadingState(false, false);
		// A turn of the screen makes it anew: the new instance keeps the callbacks and sends the result.
		if (isChangingConfigurations()) return;
		iOnSigninSuccessCallback = null;
		iOnSkipCallback          = null;
		
		// Broadcast on every destroy but a turn's, success or not, so whoever sent requestId always
		// gets a result.
		BroadcastUtils.sendRegistrationScreenResult(this, Pref.getPref().isUserSignedIn(),iRequestId);
	}

	/**
	 * Runs on every way out: close, back, skip and success. It first clears the notification flag
	 * and the overlay. If asked through the intent, it opens the main screen, but only when
	 * preferences say the user is signed in. It then runs the success callback, tells AppLogic if
	 * one exists and clears store data when the controller reports a registered user, or runs the
	 * skip callback when skip was tapped. finish is the last step.
	 */
	private void dofinish()
	{
		shouldSendNotificationOnStop = false;
		setLoadingState(false, false);
		boolean openMainOnFinish = getIntent().getBooleanExtra("open-main-on-finish", false);
		if (openMainOnFinish && Pref.getPref().isUserSignedIn()) 
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("open-main-on-finish", openMainOnFinish);
			startActivity(intent);
		}

		if (AppController.getInstance().isUserRegistered())
		{
			if (iOnSigninSuccessCallback != null)
			{
				iOnSigninSuccessCallback.run();
			}

			if (AppLogic.isCreated())
			{
				AppLogic.getInstance().onSignin();
			}
			GingerStoreManager.getInstance(this).clearStoreData(true);
		}
		else if (iSkipButtonClicked)
		{
			iSkipButtonClicked = false;
			if (iOnSkipCallback != null)
			{
				iOnSkipCallback.run();
			}
		}
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return super.onTouchEvent(event);
	}

	//Return the list of emails accounts that exists in this Android phone in a nice and clean list
	private ArrayList<String> getEmailAccounts()
	{
		ArrayList<String> emails = new ArrayList<String>();
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();
		for (Account acc : accounts )
		{
			String email = acc.name;
			if (pattern.matcher(email).matches() && Utils.hasContent(email) && Utils.checkEmailFormat(email))
			{
				if (null != acc.type && acc.type.toLowerCase().contains("com.google")) 
				{
					emails.add(email);
				}
			}
		}

		// To make sure that we have unique emails
		Set<String> uniqueEmails = new HashSet<String>(emails);
		emails.clear();
		emails.addAll(uniqueEmails);

		return emails;
	}




	@Override
	public void onBackPressed() 
	{
		// While the loading overlay shows, back is ignored. super.onBackPressed is not called on
		// any path, so this method alone decides when the screen closes.
		if (layoutLoading.getVisibility() == View.VISIBLE) 
		{
			//Do nothing
		}
		else
		{
			// A GONE options panel means the email panel is in front. Back then only swaps the
			// panels and leaves the sign-in and sign-up content as it is.
			if(signInOptionsLayout.getVisibility() == View.GONE)
			{
				signInOptionsLayout.setVisibility(View.VISIBLE);
				connectWithEmailLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
				dofinish();
				setTransitionOutAnimation();
			}
		}
	}

	private void setFacebookPressed(boolean pFacebookPressed) {
		isFacebookPressed = pFacebookPressed;
	}

	/**
	 * Keeps the login listener in the inherited onFBButtonListener field. If onLoginClick returns
	 * true, the listener hides the whole options layout and marks a Facebook flow as running.
	 */
	@Override
	protected void setLayout(View pFacebookButton) 
	{
		onFBButtonListener = view -> {
			if (onLoginClick())
			{
				removeLayout();
				setFacebookPressed(true);
			}
		};
		pFacebookButton.setOnClickListener(onFBButtonListener);
	}

	/**
	 * Both spinners share this listener. The mode comes from isOnRegister, not from which spinner
	 * fired, and the "add" entry is recognised by comparing the item's text with the label, not by
	 * position.
	 */
	AdapterView.OnItemSelectedListener accountClickListener=new AdapterView.OnItemSelectedListener() 
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			if (parent.getItemAtPosition(position).toString().equals(getString(R.string.option_add_email_account))) 
			{
				//Show the text field
				if(isOnRegister()){
					iAccountSpinnerLayoutReg.setVisibility(View.GONE);
					txtEmailReg.setVisibility(View.VISIBLE);
					// Showing the text field here is what makes getSelectedEmailAccount read typed
					// text instead of the dropdown entry.
					Utils.showKeyboard(activity,txtEmailReg, true);
				}
				else{
					iAccountSpinnerLayout.setVisibility(View.GONE);
					txtEmail.setVisibility(View.VISIBLE);
					Utils.showKeyboard(activity,txtEmail, true);
				}
			}
			else 
			{
				if(isOnRegister()){
					iIndexReg = position;
				}
				else{
					iIndex = position;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private boolean isFacebookPressed()
	{
		return this.isFacebookPressed;
	}

	@Override
	public void onClick(View view)
	{
		// Unlike onBackPressed, leaving the email panel here goes through switchToSignUp, which
		// also resets the sign-in or sign-up content to the mode the screen was launched with.
		if (view == btnBack)
		{
			if (layoutLoading.getVisibility() == View.VISIBLE) 
			{
				//Do nothing
			}
			else
			{
				if(connectWithEmailLayout.getVisibility() == View.VISIBLE) {
					switchToSignUp(iIsonLogin, true);
				} else
				{
					dofinish();
					setTransitionOutAnimation();			
				}
			}
		}
		else if (view == btnSignIn)
		{
			GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "join");
			
			signInOrReg();
		}
		else if (view == lblForgotPassword)
		{
			GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "forgot_password");
			// The reset dialog opens prefilled with the current mode's email, from the text field
			// or the dropdown.
			openGingerResetPasswordDialog(getSelectedEmailAccount());
		}
		else if (view == lblHaveAnAccount)
		{
			GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "existing_account");

			showLoginWithEmailFromSignup();
		}
		else if (view == googleButton) {
			// The Google and mail buttons only open the disclosure dialog; the origin string
			// passed here is what onDialogDisclosureAgree later switches on.
			DialogDisclosure.newInstance(this, this, "GOOGLE").show(getFragmentManager(), "dialog");
		}
		else if (view == mailButton){
			DialogDisclosure.newInstance(this, this, "MAIL").show(getFragmentManager(), "dialog");
		}
		else if (view == btnSkip)
		{
			GingerAnalytics.getInstance().sendEvent( "account", "skip", "tap");
			// The flag must be set before dofinish, which reads it to decide whether to run the
			// skip callback.
			iSkipButtonClicked = true;
			dofinish();
		}
		else if(view == signUpTextViewFromSignIn){
			GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "existing_account");
			
			showSignUpWithEmail(true);
		}
	}

	/**
	 * Each origin must equal the string given to DialogDisclosure.newInstance; any other origin
	 * does nothing. Google checks connectivity with NetworkUtils.isOnline through
	 * hasInternetConnection, while Facebook checks NetworkUtils.isConnected. Google's outcome
	 * arrives in mGooglePlusConnectionListener; Facebook's arrives through the inherited Facebook
	 * hooks below.
	 */
	@Override
	public void onDialogDisclosureAgree(String origin) {
		
		switch (origin){
		case "GOOGLE":
			if(hasInternetConnection()) {
				setLoadingState(true);
				googlePlusController.signIn(mGooglePlusConnectionListener);
			}
			break;
		case "MAIL":
			showLoginWithEmail(true);
			break;
		case "FACEBOOK":
			if (!isFacebookPressed())
			{
				if (!NetworkUtils.isConnected(activity)) 
				{
					GingerUXUtils.showDefaultDialog(activity, getString(com.evvofen.android.keyboard.R.string.error_message_signin_favebook_error_message));
					return;
				}
				
				removeLayout();
				setFacebookPressed(true);
				// Calls the listener kept by setLayout directly, because the button itself now
				// holds the disclosure listener.
				getOnFBButtonListener().onClick(facebookButton);
			}
			break;
		}
		
	}

	private void openGingerResetPasswordDialog(String email)
	{
		// The returned dialog is kept for state saving. The lambda receives the text in the
		// dialog's field when the user submits it, which may differ from the prefilled email.
		resetPasswordDialog = GingerUXUtils.showGingerDialogWithEditText(this, null, getString(R.string.lbl_title_forgot_your_password), getString(R.string.lbl_message_to_reset_your_password), email, null, email1 -> {
			GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "submit_password");
			
			callForgotPassword(email1);
		});
	}

	private boolean validateFields(boolean isRegisterMode) 
	{
		String title = getString(isRegisterMode ? com.evvofen.android.keyboard.R.string.error_message_unable_to_sign_up : com.evvofen.android.keyboard.R.string.error_message_unable_to_sign_in);

		String email = getSelectedEmailAccount();
		if (Utils.isEmpty(email)) 
		{
			String message = getString(com.evvofen.android.keyboard.R.string.error_message_email_error);
			GingerUXUtils.showDefaultDialog(this, message);
			return false;
		}

		if (!Utils.checkEmailFormat(email))
		{
			String message = getString(com.evvofen.android.keyboard.R.string.error_message_email_error);
			GingerUXUtils.showDefaultDialog(this, message);
			return false;
		}

		if (isRegisterMode)
		{
			String mail = getSelectedEmailAccount();

			if(mail.length()>50){
				String message = getString(com.evvofen.android.keyboard.R.string.error_message_name_too_long);
				GingerUXUtils.showDefaultDialog(this, message);
				return false;
			}
			if(mail.contains("+") || mail.matches(".*[A-Z].*")) {
				String message = getString(com.evvofen.android.keyboard.R.string.error_message_mail_not_valid);
				GingerUXUtils.showDefaultDialog(this, message);
				return false;
			}
			String password = txtPasswordReg.getText().toString();
			// Stored before validatePassword runs, so a rejected password is still kept.
			lastEnteredPassword = password;
			if (!validatePassword(title, password, isRegisterMode))
			{
				return false;
			}

		}
		else
		{
			String password = txtPassword.getText().toString();
			if (!validatePassword(title, password, isRegisterMode)) 
			{
				return false;
			}

		}

		return true;
	}
	
	/**
	 * A password that is blank after trimming gets the unauthorized-access message. In register
	 * mode the 6 to 20 range is measured on the untrimmed text, so "  abc  " (7 characters)
	 * passes.
	 */
	private boolean validatePassword(String title, String password, boolean isRegisterMode) {
		if (Utils.isEmpty(password.trim()))
		{
			String message = getString(com.evvofen.android.keyboard.R.string.error_message_unauthorized_access_exception);
			GingerUXUtils.showDefaultDialog(this, message);
			return false;
		}
		else if(isRegisterMode && (password.length() < 6 || password.length() > 20))
		{
			String message = getString(com.evvofen.android.keyboard.R.string.error_message_invalid_password);
			GingerUXUtils.showDefaultDialog(this, message);
			return false;
		}
		
		return true;
	}

	/**
	 * The visibility of the sign-up content is the only record of the mode; every mode decision in
	 * this class goes through this check.
	 */
	private boolean isOnRegister() {
		return layoutSignUpContent.getVisibility() == View.VISIBLE;
	}


	private void callSignIn(final GraphUserWithInfo aFBUser, final String aFacebookExtraInfo)
	{
		// For Facebook, the Facebook "id" is sent as the login identifier with an empty password,
		// and the Facebook email is what handleSigninServerResponse stores. For email sign-in,
		// both values are the selected email and the password comes from the sign-in field.
		final String email 	   = (aFBUser != null) ? aFBUser.info.optString("id") 	    : getSelectedEmailAccount(); 
		final String password  = (aFBUser != null) ? ""       					  		: txtPassword.getText().toString(); 
		final String userName =  (aFBUser != null) ? getFacebookEmail(aFBUser)			: email;
		GingerWS gingerWS = new GingerWS(this, getGingerSettings());

		//<<<<<<<<<< For Test
		if (testSignInMessage(email)) return;
		//<<<<<<<< For Test
		
		gingerWS.signInAsync(email, password, aFacebookExtraInfo, null,
				new GingerWSCallback() 
				{
			@Override
			public void onSuccess(Object aResult) 
			{
				SignInResult signInResult = (SignInResult) aResult;
				// Only for Facebook: a "does not exist" or "unauthorized" answer from sign-in
				// becomes a sign-up attempt with the same data.
				if(aFBUser != null && !signInResult.success() && (signInResult.getErrorType().contains("UserDoesNotExistException") || signInResult.getErrorType().contains("UnauthorizedAccessException"))){
					callSignUp(aFBUser, aFacebookExtraInfo);
				}else{
					// This applies when the connect screen sent the user back here: after a
					// successful sign-in, the provider is linked to the account, using the
					// password last entered for registration.
					if (isAddAuthenticationProvider && signInResult.success()) {
						addAuthenticationToUser(email, userName, lastEnteredPassword, "Facebook", "GingerUser");
					}
                    isAddAuthenticationProvider = false;
					handleSigninServerResponse(signInResult, userName, false, aFacebookExtraInfo != null, false);
				}
			}

			@Override
			public void onLoad(boolean aLoading) 
			{
				// The overlay is driven only for email sign-in; in the Facebook path the options
				// layout was already removed when the flow started.
				if (aFacebookExtraInfo == null)	setLoadingState(aLoading);
			}

			@Override
			public void onFailure(Throwable aThrowable) 
			{
				// Logging out of Facebook and clearing the flag lets the next tap start a fresh
				// Facebook flow.
				facebookLogout();
				setFacebookPressed(false);
				setLoadingState(false);

				String message = NetworkUtils.internetExceptionToReadableMessage(SigninActivity.this, aThrowable, true);
				GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
			}

			@Override
			public void onCancelled() 
			{
				facebookLogout();
				setFacebookPressed(false);
				setLoadingState(false);
			}
				});
	}
	private String getFacebookEmail(GraphUserWithInfo aFBUser) {
		// JSONObject.optString returns "" when the field is missing, so callers test for emptiness
		// rather than null.
		return aFBUser.info.optString("email");
	}

	/**
	 * A Facebook sign-up needs an email from Facebook. If it is missing, the login is revoked, the
	 * flow is reset, and a failure alert is sent whose reason reads "email not returned -> ||" for
	 * a missing field. For email sign-up, the email is also used as first name and user name, with
	 * an empty last name and the register password.
	 */
	private void callSignUp(final GraphUserWithInfo aFBUser, final String aFacebookExtraInfo)
	{
        String facebookUserMail = null;
		if (aFBUser != null) {
			facebookUserMail = getFacebookEmail(aFBUser);
			if (Utils.isEmpty(facebookUserMail)) {
                revokeUserLogin(aFBUser.info.optString("id"));
                
                facebookLogout();
                setFacebookPressed(false);
                setLoadingState(false);
                
                GingerUXUtils.showDefaultDialog(this, getString(com.evvofen.android.keyboard.R.string.error_message_signup_facebook_email_error));
                Map<String, String> params = new ArrayMap<String, String>();
                params.put("reason", "email not returned -> |" + (facebookUserMail == null ? "null" : facebookUserMail) + "|");
                SplunkAlert.getInstance().sendAlert("facebookSigninFailure",params);
                return;
            } else {
                Map<String, String> params = new ArrayMap<String, String>();
                SplunkAlert.getInstance().sendAlert("facebookSigninSuccess",params);
            }
        }
		
		final String email 	   = (aFBUser != null) ? facebookUserMail 	    		   : getSelectedEmailAccount(); 
		final String password  = (aFBUser != null) ? ""       					 	   : txtPasswordReg.getText().toString();
		final String firstname = (aFBUser != null) ? aFBUser.info.optString("first_name") : getSelectedEmailAccount();
		final String lastname  = (aFBUser != null) ? aFBUser.info.optString("last_name")  : "";
		final String userName  = (aFBUser != null) ? aFBUser.info.optString("id")		     : email;
		final String deviceType= getResources().getString(R.string.mobile_user_type);
		
		// Kindle devices send their own mobile-type string; all others send the default one.
		final String mobileType = AppLogic.isKindleDevice() ? getResources().getString(com.evvofen.android.keyboard.R.string.mobile_user_type_for_kindle) : deviceType; 

        GingerWS gingerWS = new GingerWS(this, getGingerSettings());
		gingerWS.signUpAsync(mobileType, userName, email, password, firstname, lastname, aFacebookExtraInfo, null,
				new GingerWSCallback() {


					@Override
					public void onSuccess(Object aResult) {
						SignInResult signInResult = (SignInResult) aResult;
						// The reverse of the sign-in fallback: a Facebook sign-up refused because
						// the user already exists is retried as a sign-in.
						if(aFBUser != null && !signInResult.success() && signInResult.getErrorType().contains("UserAlreadyExistsException")){
							callSignIn(aFBUser, aFacebookExtraInfo);
						}else
						{
								handleSigninServerResponse(signInResult, email, true, aFacebookExtraInfo != null, false);
						}
					}

					@Override
					public void onLoad(boolean aLoading) {
						if (aFacebookExtraInfo == null)
							setLoadingState(aLoading);
					}

					@Override
					public void onFailure(Throwable aThrowable) {
						facebookLogout();
						setFacebookPressed(false);
						setLoadingState(false);

						String message = NetworkUtils.internetExceptionToReadableMessage(SigninActivity.this, aThrowable, true);
						GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
					}

					@Override
					public void onCancelled() {
						facebookLogout();
						setFacebookPressed(false);
						setLoadingState(false);
					}
				});
	}


	protected void callForgotPassword(final String aEmail)
	{
		GingerWS gingerWS = new GingerWS(this, getGingerSettings());
		gingerWS.forgotPasswordAsync(aEmail, new GingerWSCallback() 
		{
			@Override
			public void onSuccess(Object aResult) 
			{
				// The result is unboxed as a Boolean: true shows the reset-sent message, false
				// shows the email error.
				if ((Boolean) aResult) 
				{
					String title = getString(com.evvofen.android.keyboard.R.string.success_title_forgot_password);
					String message = getString(com.evvofen.android.keyboard.R.string.success_message_forgot_password);

					GingerUXUtils.showDefaultDialog(SigninActivity.this, title, message);
				}
				else
				{
					String message = getString(com.evvofen.android.keyboard.R.string.error_message_email_error);
					GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
				}

				setLoadingState(false);
			}

			@Override
			public void onLoad(boolean aLoading) 
			{
				// Only the start of loading is shown here; onSuccess, onFailure and onCancelled
				// each hide the overlay.
				if (aLoading)setLoadingState(aLoading);
			}

			@Override
			public void onFailure(Throwable aThrowable) 
			{
				setFacebookPressed(false);
				setLoadingState(false);

				String message = NetworkUtils.internetExceptionToReadableMessage(SigninActivity.this, aThrowable, true);
				GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
			}

			@Override
			public void onCancelled() 
			{
				setLoadingState(false);
			}
		});
	}

	/**
	 * On success, the session is stored in preferences first (token, user id, registered state,
	 * email), then analytics and purchases are updated, and dofinish closes the screen. A null
	 * email is saved as "". On failure, every provider session is dropped, and the error type is
	 * matched by substring in a fixed order, with the first match choosing the message.
	 */
	protected void handleSigninServerResponse(SignInResult aResult, String aUserEmail, boolean pIsRegistration, boolean pIsFacebook, boolean pIsGooglePlus)
	{
		if (aResult.success())
		{
			// Keeps the overlay up until dofinish; setLoadingState ignores this call when the
			// overlay is already shown.
			setLoadingState(true);

			String email = aUserEmail;
			if (email == null) email = "";

			if (pIsFacebook)
			{
				GingerAnalytics.getInstance().sendEvent( "account", "fbconnect", "success");
			}
			else
			{
				GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "success");
			}

			Pref.getPref().setUserToken(aResult.getTokenID());
			AppController.getInstance().setGingerUserId(aResult.getUserID());
			Pref.getPref().setAppState(Pref.AppState.Registered);
			Pref.getPref().setUserEmail(email);
			Pref.getPref().savePreferences(this);
			AppController.getInstance().setIsSuperUser();
			
			Pref.getPref().setMobileRegisterBeenSent();
			Pref.getPref().savePreferences(this);
			PurchasesManager.onLogin(this.getApplicationContext());

			if (pIsRegistration)
			{
				sendGa_RegistrationEvents(true);
				sendBi_RegistrationEvents(pIsFacebook, pIsGooglePlus);
				AppsFlyerEvents.sendRegister();
				Map<String, String> params = new HashMap<String,String>();

				SplunkAlert.getInstance().sendAlertImmediately("userRegistration", params);
				
			}
			else
			{
				sendGa_LoginEvents(true);
				sendBi_LoginEvents(pIsFacebook, pIsGooglePlus);

				// The email history grows by at most one entry per distinct email, and only on
				// sign-in, not on registration.
				if(!Pref.getPref().getUsersEmailHistory().contains(email)) {
					Pref.getPref().addUserEmailToHistory(email);
					Pref.getPref().savePreferences(this);
				}
				
				Map<String, String> params = new HashMap<String,String>();
				SplunkAlert.getInstance().sendAlertImmediately("userLogin", params);
			}

			dofinish();
			
		}
		else 
		{
			String errorType = aResult.getErrorType();
			String errorMessage = "";

			if 		(errorType.contains("UserAlreadyExistsException")) 	errorMessage = getString(com.evvofen.android.keyboard.R.string.error_message_user_already_exists);
			else if (errorType.contains("UnauthorizedAccessException")) 	errorMessage = getString(com.evvofen.android.keyboard.R.string.error_message_unauthorized_access_exception);
			else if (errorType.contains("UserDoesNotExistException")) 		errorMessage = getString(com.evvofen.android.keyboard.R.string.error_message_email_error);
			else if (errorType.contains("InvalidAPIKeyException")) 			errorMessage = getString(com.evvofen.android.keyboard.R.string.error_message_invalid_api_key_exception);
			else																						
			{																								
				// if not a "known error message", show a general error message,
				// just for all the unknown error types that we might get from "outside" (exceptions in Ginger server)
				errorMessage = getString(com.evvofen.android.keyboard.R.string.error_message_signin_default_error_message);
			}

			if (pIsFacebook)
			{
				GingerAnalytics.getInstance().sendEvent( "account", "fbconnect", "error");
			}
			else
			{
				GingerAnalytics.getInstance().sendEvent( "account", "gingerlogin", "error");
			}
			// Signing the Google controller out and then calling onStart resets it for a new
			// attempt, and the Facebook session is logged out too.
			googlePlusController.signOut();
			googlePlusController.onStart();
			facebookLogout();
			// The linking branch shows neither the mapped message nor the failure analytics, and
			// leaves the loading overlay as it is. The provider flags come from substrings of the
			// provider list; for example, "Facebook,GooglePlus" sets both to true.
			if (errorType.contains("UserExistsWithDifferentAuthenticationException")) {
				String authenticationProvider = aResult.getExistingAuthenticationProviders();
				boolean isFacebookProvider = authenticationProvider.contains("Facebook");
				boolean isGooglePlusProvider = authenticationProvider.contains("GooglePlus");
				Intent intent = new Intent(SigninActivity.this, ConnectWithProviderActivity.class);
				intent.putExtra("facebook", isFacebookProvider);
				intent.putExtra("googleplus", isGooglePlusProvider);
				startActivityForResult(intent, REQUST_CODE_FROM_CONNECT_WITH_PROVIDER);
			} else {
				setFacebookPressed(false);
				setLoadingState(false);
				GingerUXUtils.showDefaultDialog(this, errorMessage);
				if(pIsRegistration)
				{
					sendGa_RegistrationEvents(false);
				}
				else
				{
					sendGa_LoginEvents(false);
				}
			}
		}
	}


	/**
	 * The text field wins when it is visible for the current mode. Otherwise the dropdown entry at
	 * that mode's index is returned, and "" when there are no accounts. For example, with [a, b,
	 * add] and iIndex 1, sign-in mode returns b.
	 */
	private String getSelectedEmailAccount() 
	{
		if(isOnRegister()){
			if(txtEmailReg.getVisibility() == View.VISIBLE)
				return txtEmailReg.getText().toString();
		}
		else{
			if(txtEmail.getVisibility() == View.VISIBLE)
				return txtEmail.getText().toString();
		}
		
		if (iAccounts != null && iAccounts.size() > 0){
			return isOnRegister() ? iAccounts.get(iIndexReg) : iAccounts.get(iIndex);
		}
		else
			return "";
	}

	private void setLoadingState(boolean aLoading)
	{
		setLoadingState(aLoading, true);
	}

	/**
	 * Showing the overlay again is a no-op once it is on screen. Hiding with aSlideCols false
	 * leaves the options layout and back button in whatever state they were in; onDestroy and
	 * dofinish rely on that.
	 */
	private void setLoadingState(boolean aLoading, final boolean aSlideCols)
	{
		if (aLoading && layoutLoading.isShown()) 
		{
			return;
		}

		if (aLoading)
		{			
			findViewById(com.evvofen.android.keyboard.R.id.allOptionsLayout).setVisibility(View.INVISIBLE);
			layoutLoading.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.INVISIBLE);
		}
		else 
		{
			layoutLoading.setVisibility(View.INVISIBLE);
			if (aSlideCols)
			{
				findViewById(com.evvofen.android.keyboard.R.id.allOptionsLayout).setVisibility(View.VISIBLE);
				btnBack.setVisibility(View.VISIBLE);
			}
		}
	}

	private void removeLayout()
	{
		// GONE, unlike the INVISIBLE used by setLoadingState, also gives up the layout's space
		// while the Facebook flow runs.
		findViewById(com.evvofen.android.keyboard.R.id.allOptionsLayout).setVisibility(View.GONE);
	}

	/**
	 * These three hooks are inherited from the Facebook base activity; each reports the outcome
	 * and takes down the loading overlay.
	 */
	@Override
	protected void onRequestFacebookMEFailure(FacebookRequestError aError)
	{
		GingerAnalytics.getInstance().sendEvent( "account", "fbconnect", "error");
		setFacebookPressed(false);
		setLoadingState(false);

		GingerUXUtils.showDefaultDialog(this, getString(com.evvofen.android.keyboard.R.string.error_message_signin_favebook_error_message_with_error));
	}


	@Override
	protected void onFacebookSessionError(Throwable aThrowable)
	{
		GingerAnalytics.getInstance().sendEvent( "account", "fbconnect", "error");
		setLoadingState(false);

		GingerUXUtils.showDefaultDialog(this, getString(com.evvofen.android.keyboard.R.string.error_message_signin_favebook_error_message));
	}

	@Override
	protected void onFacebookOperationCanceled() 
	{
		GingerAnalytics.getInstance().sendEvent( "account", "fbconnect", "cancel");
		
		setLoadingState(false);
	}

	@Override
	protected void onRequestFacebookMEData(GraphUserWithInfo aUser) 
	{
		try
		{
			
			final String facebookExtraInfo = buildFacebookExtraInfo(aUser);
			
			// Register mode signs up unless an account link is pending, in which case the user
			// signs in so the new provider can be attached.
			if(isOnRegister() && !isAddAuthenticationProvider) {
				callSignUp(aUser, facebookExtraInfo);
			}
			else
			{
				callSignIn(aUser, facebookExtraInfo);
			}
		} 
		catch (JSONException aException) 
		{
			GingerAnalytics.getInstance().sendEvent( "account", "fbconnect", "error");
		
			// A malformed Facebook profile stops here, and no request is sent to the server.
			Toast.makeText(this, "buildFacebookExtraInfo() error !\n" + aException.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a JSON object with accessToken, gender, birthday, languages and work, using an empty
	 * array when a list is absent. It then returns JSONObject.quote of its text, which wraps it in
	 * double quotes and escapes the inner ones, for example {"a":1} becomes "{\"a\":1}". If
	 * "languages" or "work" is present but not an array, getJSONArray throws, and the caller
	 * catches the exception.
	 */
	private String buildFacebookExtraInfo(GraphUserWithInfo pUser) throws JSONException
	{
		// prepare the extra info which is a json and escaped
		JSONObject fbUser = pUser.info;
		JSONObject extraInfo = new JSONObject();
		JSONArray emptyArray = new JSONArray();

		String accessToken = (pUser.accessToken != null) ? pUser.accessToken.getToken() : "";
		extraInfo.put("accessToken", accessToken);

		String gender = fbUser.optString("gender");
		extraInfo.put("gender", gender != null ? gender : "");
		extraInfo.put("birthday", fbUser.optString("birthday"));

		JSONArray languages = null;
		if (fbUser.has("languages"))
			languages = fbUser.getJSONArray("languages");
		extraInfo.put("languages", languages != null ? languages : emptyArray);

		JSONArray workInfo = null;
		if (fbUser.has("work"))
			workInfo = fbUser.getJSONArray("work");
		extraInfo.put("work", workInfo != null ? workInfo : emptyArray);

		return JSONObject.quote(extraInfo.toString());	
	}


	private void callSignIn(final GooglePlusInfo aGooglePlusInfo)
	{
		// The Google id is the login identifier with an empty password, and the Google info object
		// takes the place of the Facebook extra info.
		final String email 	   = aGooglePlusInfo.id; 
		final String password  = ""; 

		GingerWS gingerWS = new GingerWS(this, getGingerSettings());
		gingerWS.signInAsync(email, password, null, aGooglePlusInfo,
				new GingerWSCallback() {
					@Override
					public void onSuccess(Object aResult) {
						SignInResult signInResult = (SignInResult) aResult;
						// As with Facebook, a "does not exist" or "unauthorized" answer turns this
						// into a Google sign-up.
						if(aGooglePlusInfo != null && !signInResult.success() && (signInResult.getErrorType().contains("UserDoesNotExistException") || signInResult.getErrorType().contains("UnauthorizedAccessException"))){
							callSignUp(aGooglePlusInfo);
						}else{
							if (isAddAuthenticationProvider && signInResult.success()) {
								addAuthenticationToUser(aGooglePlusInfo.id, aGooglePlusInfo.email, lastEnteredPassword, "GooglePlus", "GingerUser");
							}
							isAddAuthenticationProvider = false;
							handleSigninServerResponse(signInResult, aGooglePlusInfo.email, false, false, true);
						}
					}

					@Override
					public void onLoad(boolean aLoading) 
					{
						if (aLoading)setLoadingState(aLoading);
					}

					@Override
					public void onFailure(Throwable aThrowable) 
					{
						// Signing out and restarting the controller lets the user pick an account
						// again on the next attempt.
						googlePlusController.signOut();
						googlePlusController.onStart();
						setLoadingState(false);

						String message = NetworkUtils.internetExceptionToReadableMessage(SigninActivity.this, aThrowable, true);
						GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
					}

					@Override
					public void onCancelled() 
					{
						setLoadingState(false);
					}
				});
	}

	// Sign up method for Google Plus
	private void callSignUp(final GooglePlusInfo aGooglePlusInfo)
	{
		// A Google sign-up cannot go ahead without an email. In that case the controller is signed
		// out, an error is shown, and an alert carries the id, extra info, name and the
		// empty-email reason.
		if (aGooglePlusInfo != null) {
			String email = aGooglePlusInfo.email;
			if (email == null || email.trim().length() == 0) {
				googlePlusController.signOut();
				setLoadingState(false);
				
				GingerUXUtils.showDefaultDialog(SigninActivity.this, getString(com.evvofen.android.keyboard.R.string.error_message_signup_googleplus_email_error));
				Map<String, String> params = new ArrayMap<String, String>();
				params.put("googlePlusId", aGooglePlusInfo.id);
				params.put("extraInfo", aGooglePlusInfo.extraInfo);
				params.put("name", aGooglePlusInfo.firstName + " " + aGooglePlusInfo.lastName);
				params.put("reason", "email not returned -> |" + (email == null ? "null" : email) + "|");
				SplunkAlert.getInstance().sendAlert("googlePlusSigninFailure",params);
				return;
			} 
			else 
			{
                Map<String, String> params = new ArrayMap<String, String>();
                SplunkAlert.getInstance().sendAlert("googlePlusSigninSuccess",params);
            }
		}
		
		final String typeDefault= getResources().getString(R.string.mobile_user_type);
		final String type = AppLogic.isKindleDevice() ? getResources().getString(com.evvofen.android.keyboard.R.string.mobile_user_type_for_kindle) : typeDefault; 
		
		GingerWS gingerWS = new GingerWS(this, getGingerSettings());
		// The Google id is sent as the user name with an empty password; the email and names come
		// from the Google info.
		gingerWS.signUpAsync(type, aGooglePlusInfo.id, aGooglePlusInfo.email, "", aGooglePlusInfo.firstName, aGooglePlusInfo.lastName, null, aGooglePlusInfo,
				new GingerWSCallback() {
					@Override
					public void onSuccess(Object aResult) {
						SignInResult signInResult = (SignInResult) aResult;
						// An "already exists" refusal is retried as a Google sign-in.
						if(aGooglePlusInfo != null && !signInResult.success() && signInResult.getErrorType().contains("UserAlreadyExistsException")){
							callSignIn(aGooglePlusInfo);
						}else
							handleSigninServerResponse(signInResult, aGooglePlusInfo.email, true, false, true);
					}

					@Override
					public void onLoad(boolean aLoading) {
						if (aLoading)setLoadingState(aLoading);
					}
 
					@Override
					public void onFailure(Throwable aThrowable) {
						googlePlusController.signOut();
						googlePlusController.onStart();
						setLoadingState(false);

						String message = NetworkUtils.internetExceptionToReadableMessage(SigninActivity.this, aThrowable, true);
						GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
						
						googlePlusController.signOut();
					}

					@Override
					public void onCancelled() {
						setLoadingState(false);
					}
				});
	}

	/**
	 * Runs alongside handleSigninServerResponse, not before it. Success only logs; a failure hides
	 * the overlay and shows the network message.
	 */
	private void addAuthenticationToUser(final String userName, final String email,final String password, final String authenticationProvider, final String mobileType)
	{
		GingerWS gingerWS = new GingerWS(this, getGingerSettings());
		gingerWS.addAuthenticationToUser(userName, email, password, authenticationProvider, mobileType,
				new GingerWSCallback() {
					@Override
					public void onSuccess(Object aResult) {
						Log.d(TAG,"addAuthenticationToUser onSuccess");
					}

					@Override
					public void onLoad(boolean aLoading) {
						if (aLoading)setLoadingState(aLoading);
					}

					@Override
					public void onFailure(Throwable aThrowable) {
						setLoadingState(false);

						String message = NetworkUtils.internetExceptionToReadableMessage(SigninActivity.this, aThrowable, true);
						GingerUXUtils.showDefaultDialog(SigninActivity.this, message);
					}

					@Override
					public void onCancelled() {
						setLoadingState(false);
					}
				});
	}

	private void sendGa_RegistrationEvents(boolean pIsOK)
	{
		// The label carries the outcome as "success=true" or "success=false".
		iGA.sendEvent(GA_REGISTRATION_FUNNEL, "RegistrationEvent", "success=" + pIsOK, null);
	}
	private void sendGa_LoginEvents(boolean pIsOK)
	{
		iGA.sendEvent(GA_REGISTRATION_FUNNEL, "LoginEvent", "success=" + pIsOK, null);
	}

	private void sendBi_RegistrationEvents(boolean pIsFacebook, boolean pIsGooglePlus)
	{
		HashMap<String, String> params = createLaunchParams(); 

		params.put("anonId", String.valueOf(Pref.getPref().getAnonymousUserID()));
		params.put("Email", String.valueOf(Pref.getPref().getUserEmail()));
		params.put("mailingList", String.valueOf(true));
		params.put("origin", "Android");
		params.put("trigger", iOriginRegSource);
		params.put("provider", pIsFacebook ? "Facebook" : pIsGooglePlus ? "GooglePlus" : "email");
	}
	private void sendBi_LoginEvents(boolean pIsFacebook, boolean pIsGooglePlus)
	{
		HashMap<String, String> params = createLaunchParams(); 

		params.put("anonId", 	String.valueOf(Pref.getPref().getAnonymousUserID()));
		params.put("Email",    	String.valueOf(Pref.getPref().getUserEmail()));
		params.put("mailingList", String.valueOf(true));
		params.put("origin",    "Android");
		params.put("trigger",   iOriginRegSource);
		params.put("provider",  pIsFacebook ? "Facebook" : pIsGooglePlus ? "GooglePlus" : "email");
	}

	/**
	 * Each setter replaces whatever callback was stored before; there is one slot per event,
	 * shared by every instance.
	 */
	public static void setOnSigninSuccessCallback(Runnable aCallback)
	{
		iOnSigninSuccessCallback	= aCallback;
	}

	public static void setOnSkipCallback(Runnable aCallback) 
	{
		iOnSkipCallback = aCallback;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		// The Done key on either password field submits the same way as the button, and only
		// while the terms checkbox has the button enabled.
		if (v == txtPassword || v == txtPasswordReg) 
		{
			if(actionId == EditorInfo.IME_ACTION_DONE && btnSignIn.isEnabled()) 
			{
				signInOrReg();

				return true;
			}
		}
		// Returning false leaves every other editor action to the default handling.
		return false;
	}

	private void signInOrReg() 
	{
		// The mode is read once so that validation and the request it leads to use the same mode
		// even if the layouts change in between.
		boolean isOnRegister = isOnRegister();

		if (validateFields(isOnRegister)) 
		{
			Utils.hideKeyboard(this, txtPassword);

			if (isOnRegister) 
			{
				// Null provider arguments select the email path in callSignUp and callSignIn.
				callSignUp(null, null);
			}
			else 
			{
				callSignIn(null, null);
			}
		}
	}


	/**
	 * The name is misleading: isLogin true shows the sign-in content. Both branches make the email
	 * panel INVISIBLE, show the options panel and keep the mode layouts consistent. Does nothing
	 * while loading.
	 */
	private void switchToSignUp(boolean isLogin, boolean animate) 
	{
		if (layoutLoading.getVisibility() == View.VISIBLE) 
		{
			return;
		}

		TextView title = (TextView) findViewById(R.id.lblTitle);
		
		// The email panels make the skip button INVISIBLE, so returning to the options brings it
		// back when skipping is allowed.
		if(iShowSkipButton)
		{
			btnSkip.setVisibility(View.VISIBLE); 
		}

		if (isLogin) 
		{
			connectWithEmailLayout.setVisibility(View.INVISIBLE);
			if(animate){
				// Only the sign-in branch animates the options panel in; the sign-up branch only
				// animates the email panel out.
				signInOptionsLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_right_in_ginger));
				connectWithEmailLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_right_out_ginger));
			}
			signInOptionsLayout.setVisibility(View.VISIBLE);			
			layoutSignInContent.setVisibility(View.VISIBLE);
			title.setText(getScreenTitle());
			layoutSignUpContent.setVisibility(View.GONE);
			btnSignIn.setText(com.evvofen.android.keyboard.R.string.btn_sign_in);
			lblForgotPassword.setVisibility(View.VISIBLE);
			lblHaveAnAccount.setVisibility(View.GONE);
		}
		else 
		{
			connectWithEmailLayout.setVisibility(View.INVISIBLE);
			if(animate) {
				connectWithEmailLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_right_out_ginger));
			}
			signInOptionsLayout.setVisibility(View.VISIBLE);
			layoutSignUpContent.setVisibility(View.VISIBLE);
			title.setText(getScreenTitle());
			layoutSignInContent.setVisibility(View.GONE);
			btnSignIn.setText(com.evvofen.android.keyboard.R.string.JoinNow);

			lblForgotPassword.setVisibility(View.GONE);
			lblHaveAnAccount.setVisibility(View.VISIBLE);
		}

		// txtPassword is used for hiding the keyboard in both modes.
		Utils.hideKeyboard(this, txtPassword);
	}

	private void showSignUpWithEmail(boolean pShowKeyboard) {
		if(iShowSkipButton)
		{
			btnSkip.setVisibility(View.INVISIBLE);
		}
		
		// Shows the email panel in sign-up mode. The submit button text is not set here and keeps
		// whatever switchToSignUp last set.
		connectWithEmailLayout.setVisibility(View.VISIBLE);
		connectWithEmailLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_left_in_ginger));
		signInOptionsLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_left_out_ginger));
		signInOptionsLayout.setVisibility(View.GONE);
		layoutSignUpContent.setVisibility(View.VISIBLE);
		layoutSignInContent.setVisibility(View.GONE);
		lblForgotPassword.setVisibility(View.GONE);
		lblHaveAnAccount.setVisibility(View.VISIBLE);
		if(pShowKeyboard){
			if (txtEmail.getText().length() > 0)  // TODO this logic should be changed
				showKeyboard(txtPasswordReg);
			else
				showKeyboard(txtEmailReg);
		}
	}

	private void showLoginWithEmail(boolean pShowKeyboard) {
		if(iShowSkipButton)
		{
			btnSkip.setVisibility(View.INVISIBLE);
		}
		// Unlike the sign-up variant, this one also sets the submit button text for sign-in.
		connectWithEmailLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_left_in_ginger));
		connectWithEmailLayout.setVisibility(View.VISIBLE);
		signInOptionsLayout.startAnimation(AnimationUtils.loadAnimation(this, com.evvofen.android.keyboard.R.anim.slide_left_out_ginger));
		signInOptionsLayout.setVisibility(View.GONE);
		layoutSignInContent.setVisibility(View.VISIBLE);
		layoutSignUpContent.setVisibility(View.GONE);
		lblForgotPassword.setVisibility(View.VISIBLE);
		lblHaveAnAccount.setVisibility(View.GONE);
		btnSignIn.setText(com.evvofen.android.keyboard.R.string.btn_sign_in);
		if(pShowKeyboard){
			if (txtEmail.getText().length() > 0)  // TODO this logic should be changed
				showKeyboard(txtPassword);
			else
				showKeyboard(txtEmail);
		}
	}

	/**
	 * Switches the email panel from sign-up to sign-in with no animation and puts focus on the
	 * password field.
	 */
	private void showLoginWithEmailFromSignup() {
		signInOptionsLayout.setVisibility(View.GONE);
		connectWithEmailLayout.setVisibility(View.VISIBLE);
		layoutSignInContent.setVisibility(View.VISIBLE);
		layoutSignUpContent.setVisibility(View.GONE);
		lblForgotPassword.setVisibility(View.VISIBLE);
		lblHaveAnAccount.setVisibility(View.GONE);
		btnSignIn.setText(com.evvofen.android.keyboard.R.string.btn_sign_in);
		showKeyboard(txtPassword);
	}

	protected void showKeyboard(EditText pEditText) {
		Utils.showKeyboard(this, pEditText, true);
		
	}

	protected void setTransitionOutAnimation() {
		// dofinish has already called finish by the time this runs, so the slide animations apply
		// to the screen closing.
		overridePendingTransition(com.evvofen.android.keyboard.R.anim.slide_right_in_ginger, com.evvofen.android.keyboard.R.anim.slide_right_out_ginger);
	}
	
	protected String getScreenTitle()
	{
		// Based on the launch flag, not on the mode currently shown.
		return iIsonLogin ? getString(com.evvofen.android.keyboard.R.string.signin_title_log_in) : getString(com.evvofen.android.keyboard.R.string.JoinNow);
	}

	/************* FOR TEST MAIL KEYBOARD **************/
	private boolean testSignInMessage(final String email) 
	{
		// Compares the email with six fixed values. A match shows the chosen message resource in a
		// dialog and returns true, which makes callSignIn skip the request.
		boolean isHandleOK = false;
		String message = "";


		if( email.equals("user1@mail.example") )
		{
			message =  getString(com.evvofen.android.keyboard.R.string.error_message_signin_default_error_message);
			isHandleOK = true;
		}

		if( email.equals("user2@mail.example") )
		{
			message =  getString(com.evvofen.android.keyboard.R.string.error_message_signin_favebook_error_message_with_error);
			isHandleOK = true;
		}

		if( email.equals("user3@mail.example") )
		{
			message =  getString(com.evvofen.android.keyboard.R.string.error_message_signup_facebook_email_error);
			isHandleOK = true;
		}

		if( email.equals("user4@mail.example") )
		{
			message =  getString(com.evvofen.android.keyboard.R.string.error_message_signup_googleplus_email_error);
			isHandleOK = true;
		}

		if( email.equals("user5@mail.example") )
		{
			message =  getString(com.evvofen.android.keyboard.R.string.success_title_forgot_password);
			isHandleOK = true;
		}

		if( email.equals("user6@mail.example") )
		{
			message =  getString(com.evvofen.android.keyboard.R.string.success_message_forgot_password);
			isHandleOK = true;
		}

		if(isHandleOK)
		{
			GingerUXUtils.showDefaultDialog(this, message);
		}

		return isHandleOK;
	}
	
	/**
	 * getVisibility reads only the view's own flag, so a field inside a hidden mode layout still
	 * counts. The first match in this fixed order is returned.
	 */
	private EditText getCurrentEdittext()
	{
		if(txtEmail != null && txtEmail.getVisibility() == View.VISIBLE)
			return txtEmail;
		if(txtEmailReg != null && txtEmailReg.getVisibility() == View.VISIBLE)
			return txtEmailReg;
		if(txtPassword != null && txtPassword.getVisibility() == View.VISIBLE)
			return txtPassword;
		if(txtPasswordReg != null && txtPasswordReg.getVisibility() == View.VISIBLE)
			return txtPasswordReg;
		
		return null;
	}

	private final GooglePlusConnectionListener mGooglePlusConnectionListener = new GooglePlusConnectionListener() 
	{
		@Override
		public void onConnectSuccess(GooglePlusInfo aGooglePlusInfo) 
		{
			// The same mode rule as for Facebook: sign up in register mode unless an account link
			// is pending.
			if (isOnRegister() && !isAddAuthenticationProvider) 
			{
				callSignUp(aGooglePlusInfo);
			} 
			else 
			{
				callSignIn(aGooglePlusInfo);
			}
		}

		@Override
		public void onConnectFail(String aMessage) 
		{
			setLoadingState(false);
			// shows the offline dialog when there is no connection
			hasInternetConnection();
			Log.d(TAG, "Google Plus Connection Error: "+aMessage);
		}

		@Override
		public void onConnectCanceled() 
		{
			// A cancelled Google connect only hides the overlay; no dialog is shown.
			setLoadingState(false);
			Log.d(TAG, "Google Plus Connection user canceled");

		}
	};

	private boolean hasInternetConnection()
	{
		// Any offline state shows the same message resource used by the Facebook connectivity
		// check, and returns false so the caller skips the request.
		if (!NetworkUtils.isOnline(this.getApplicationContext()))
		{
			GingerUXUtils.showDefaultDialog(SigninActivity.this, getString(com.evvofen.android.keyboard.R.string.error_message_signin_favebook_error_message));
			return false;
		}
		else
		{
			return true;
		}
	}

}
