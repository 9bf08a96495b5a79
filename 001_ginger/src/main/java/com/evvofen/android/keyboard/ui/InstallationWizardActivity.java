/*
 * Setup wizard that leads the user to enable the keyboard in the system input method settings,
 * then to pick it as default, then on to PersonalizeActivity. setLayout derives a status from
 * InputMethodUtils (default means ACTIVE, enabled means ENABLED, else DISABLED), and
 * setButtonsState and setIdleAnimations draw the steps from that status. Flags set before leaving
 * for system screens (iDuringActionEnablingKeyboard, iDuringActionSetAsDefault) are read by
 * onResume and onWindowFocusChanged on return to send funnel events and refresh the layout. After
 * each focus gain a short background thread checks the default state for up to 250 ms and redraws
 * if it changed.
 */
package com.evvofen.android.keyboard.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.installer.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ui.SingleLineTextView;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.RetentionManager;

import java.util.HashMap;

public class InstallationWizardActivity extends GingerBaseActivity implements OnClickListener {
	
	private static final boolean DBG = false;
	private static final String TAG = InstallationWizardActivity.class.getSimpleName();
	/**
	 * When false, onCreate skips the wizard, opens the main activity and finishes.
	 */
	public static boolean HAS_KEYBOARD = true;
	public static final String GA_INSTALLATION_FUNNEL = "Installation funnel";

	private ImageButton btnStepOne;
	private ImageButton btnStepThree;
	private ImageView imageStepOne;
	private ImageView imageStepThree;
	private View btnBgStepOne;
	private View btnBgStepTree;
	private TextView lblTitleStepOne;
	private TextView lblTitleStepTwo;
	private SingleLineTextView lblTitleStepThree;
	private TextView lblStepThree;
	private TextView lblEULA;
	private TextView lblTitle;
	private boolean iEnableSkipButton;
	private Button btnSkip;


	private ImageView imageIdleStepOneHalo;

	private ImageView imageIdleStepThreeHalo;

	/**
	 * True while the 500 ms enable-polling loop started from step one runs, so repeated taps do
	 * not start a second loop.
	 */
	private boolean iIsPulling;
	/**
	 * Set when the input method picker is scheduled; the next window focus gain clears it and
	 * reports whether the keyboard became default.
	 */
	private boolean iDuringActionSetAsDefault;
    /**
     * Time of a focus gain with the keyboard already default after the picker was opened; zero
     * means not recorded, and only a positive value is turned into a loading time.
     */
    private long iDefualtKeybaordTimeSelection = 0;
    /**
     * Set when the user is sent to input method settings; onResume reports the enable result and
     * clears it, and onStop keeps listenToButtonsEnabledChanged armed while it is set.
     */
    private boolean iDuringActionEnablingKeyboard;
    private boolean iDefaultDialogOpened = false;
    /**
     * Request code for PersonalizeActivity, matched in onActivityResult.
     */
    private static final int InstallationWizardActivityRequstCode = 1000;
    /**
     * True when the keyboard was not default at creation, so onDestroy reports it once if it
     * became default meanwhile.
     */
    private boolean iSendBIEventOnDestroy;
	/**
	 * Starts as UNDEFINE so the first setLayout always stores a real status.
	 */
	private Status iStatus = Status.UNDEFINE;
	/**
	 * Read by the polling runnable and the background check thread so they stop once the activity
	 * is gone.
	 */
	private boolean iIsDestroyed = false;
	/**
	 * Keeps a second tap on step three from starting PersonalizeActivity again.
	 */
	private boolean personalizationActivityOpened = false;
	private boolean iUseRetention;

	private enum Status{
		UNDEFINE,DISABLED,ENABLED,ACTIVE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancelled until onActivityResult gets an OK from PersonalizeActivity, so leaving any
		// other way reports cancel.
		setResult(RESULT_CANCELED);
		if (!HAS_KEYBOARD) {
			openMainActivity();
			finish();
			return;
		}

		boolean isRightToLeft = getResources().getBoolean(R.bool.is_on_right_to_left_lang);
		int layout = isRightToLeft ? R.layout.activity_installation_wizard_rtl : R.layout.activity_installation_wizard;
		setContentView(layout);
		
		iUseRetention = getIntent().getBooleanExtra("use-retention", false);
		// The retention notification is cleared while the wizard is shown; onPause and onDestroy
		// may show it again.
		if (iUseRetention) {
		    RetentionManager.clearRetentionNotification(this);
		}
		
		btnStepOne = (ImageButton) findViewById(R.id.btnStepOne);
		btnStepThree = (ImageButton) findViewById(R.id.btnStepThree);
		imageStepOne = (ImageView) findViewById(R.id.imageStepOne);
		imageStepThree = (ImageView) findViewById(R.id.imageStepThree);
		lblTitleStepOne = (TextView) findViewById(R.id.lblTitleStepOne);
		lblTitleStepTwo = (TextView) findViewById(R.id.lblTitleStepTwo);
		btnBgStepOne = findViewById(R.id.btnBgStepOne);
		btnBgStepTree = findViewById(R.id.btnBgStepTree);
        lblTitleStepThree = (SingleLineTextView) findViewById(R.id.lblTitleStepThree);
        lblStepThree = (TextView) findViewById(R.id.lblStepThree);

        
        lblTitle = (TextView) findViewById(R.id.lblTitle);
		lblTitle.setText(getString(R.string.keyboard_setup_title));
		btnSkip = (Button) findViewById(R.id.btnSkip);
		lblEULA = (TextView) findViewById(R.id.lblEULA);
		lblEULA.setPaintFlags(lblEULA.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		btnBgStepOne.setOnClickListener(this);
		lblEULA.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		
		// Arms the one-shot timing hook only when the keyboard is not yet default, so only a
		// switch made inside the wizard is timed.
		if (InputMethodUtils.isDefault(this)) {
			Pref.getPref().setPresenceMainState(Pref.PresenceMainState.GingerIsEnabled);
		} else {
			listenToButtonsEnabledChanged  = true;
		}
		
		createLaunchParams();//create launch params! 
		iSendBIEventOnDestroy = !InputMethodUtils.isDefault(this);
		iEnableSkipButton = getIntent().getBooleanExtra("enable-skip-button", false);
		
		if (iEnableSkipButton) {
			btnSkip.setVisibility(View.VISIBLE);
		}
		
		imageIdleStepOneHalo = (ImageView) findViewById(R.id.imageStepOneIdleHalo);
		imageIdleStepThreeHalo = (ImageView) findViewById(R.id.imageStepThreeIdleHalo);
	}

    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Coming back from system settings, the keyboard may already be default.
        if (InputMethodUtils.isDefault(this)) {
        	 Pref.getPref().setPresenceMainState(Pref.PresenceMainState.GingerIsEnabled);
        }
        // Returning from input method settings: report whether the keyboard is now enabled.
        if (iDuringActionEnablingKeyboard) {
        	boolean isEnabled = InputMethodUtils.isEnabled(this);
			boolean wasEnabled = isEnabled;
			if (wasEnabled) {
				HashMap<String, String> launchParams = createLaunchParams();// create launch once!
				launchParams.put("Wasenabled", String.valueOf(wasEnabled));
			}
			iGA.sendEvent(GA_INSTALLATION_FUNNEL, "Enable", "isEnabled=" + Utils.getYesNoString(isEnabled), null);
			onKeyboardStatusChanged();
        }
        
        // Enabled but not default: open the picker after 250 ms; this repeats on every resume
        // until it becomes default.
        if (InputMethodUtils.isEnabled(this)  && !InputMethodUtils.isDefault(this)){
        	openSetAsDefaultPopup(250);
        }
        if (iDuringActionEnablingKeyboard) {
			iDuringActionEnablingKeyboard = false;
		}
        // Redraw steps from the current enabled and default state.
        setLayout();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	iGA.sendActivityStart(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	iGA.sendActivityStop(this);
    	// Leaving for the settings screen keeps the timing hook armed; any other stop drops it.
    	if (!iDuringActionEnablingKeyboard ) {//when opening the popup
    		listenToButtonsEnabledChanged  = false;
		}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Set before the checks below so running loops and threads stop.
    	iIsDestroyed  = true;
    	if (iUseRetention) {
    	    RetentionManager.showRetentionNotificationIfNeeded(this, false);
		}
    	
    	if (iSendBIEventOnDestroy && InputMethodUtils.isDefault(this)) {
    		iSendBIEventOnDestroy = false;
    		sendSetAsDefaultToBI();
		}
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		RetentionManager.showRetentionNotificationIfNeededDelayed(this, false);
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK with "TryGingerKeyboard" (true when the extra is absent) is passed on as OK with the
		// flag set; anything else becomes cancelled, and the wizard then finishes.
		if (requestCode == InstallationWizardActivityRequstCode) {
			final Intent returnIntent = new Intent();
			if (resultCode == RESULT_OK && data.getBooleanExtra("TryGingerKeyboard", true)) {
				returnIntent.putExtra("TryGingerKeyboard", true);
				setResult(RESULT_OK, returnIntent);
			} else {
				setResult(RESULT_CANCELED, returnIntent);
			}
    		doFinish();
		}
	}
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Focus returns, for example, when the input method picker closes.
    	if (hasFocus) {
			if (iDefaultDialogOpened) {
				 if (InputMethodUtils.isDefault(this)) {
					 iDefualtKeybaordTimeSelection = System.currentTimeMillis();
				 }
			}
			// Cleared before reporting so one picker opening yields one "SetAsDefault" event.
			if (iDuringActionSetAsDefault) {
				iDuringActionSetAsDefault = false;
				final boolean isDefault = InputMethodUtils.isDefault(this);
				iGA.sendEvent(GA_INSTALLATION_FUNNEL, "SetAsDefault", "isDefault=" + Utils.getYesNoString(isDefault), null);
				onKeyboardStatusChanged();
			}
        	// Confirms the default state in the background, since it may lag the focus change.
        	checkSetAsDefaultWithTimer();
		}
	}
    
    protected void sendSetAsDefaultToBI() {
		final boolean wasDefault = InputMethodUtils.isDefault(this);
		if (wasDefault) {
			HashMap<String, String> launchParams = createLaunchParams();//create launch once!
			launchParams.put("Wasdefault", String.valueOf(wasDefault));
			// Clearing the flag keeps onDestroy from calling this again.
			iSendBIEventOnDestroy = false;
		}
		}
	
	private void setLayout(){
		
		// Default is checked first, so a default keyboard is ACTIVE even though it is also
		// enabled.
		if(InputMethodUtils.isDefault(this)){
			setNewStatus(Status.ACTIVE);
        }else if(InputMethodUtils.isEnabled(this)) {
            setNewStatus(Status.ENABLED);
        }else{
            setNewStatus(Status.DISABLED);
        }

		setButtonsState();
		setIdleAnimations();
	}
	
	@Override
	public void onClick(View v) {
		if (v == btnBgStepOne) {
			if (InputMethodUtils.isEnabled(this) == false) {
								// Opens the settings screen, then polls every 500 ms; once
								// enabled, the settings screen is closed and polling stops, and a
								// destroyed activity also ends the loop.
								InputMethodUtils.openInputMethodSettings(this);
				// poll until the keyboard is enabled, then close the settings screen
				if (iIsPulling == false) {
					iIsPulling = true;
					final View h = btnStepOne;
					h.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (InputMethodUtils.isEnabled(InstallationWizardActivity.this) == true) {
								InputMethodUtils.closeInputMethodSettings(InstallationWizardActivity.this);
								iIsPulling = false;
							} else {
								if (!iIsDestroyed) {
									h.postDelayed(this, 500);
								} else {
									iIsPulling = false;
								}
							}
						}
					}, 500);
				}
				// Lets onResume report the enable result after the user returns.
				iDuringActionEnablingKeyboard = true;
			} else {
				// Already enabled, so go straight to the picker with no delay.
				openSetAsDefaultPopup(0);
			}
			
		}else if(v == lblEULA){
			openWebBrowser(getString(R.string.eula_url));
			
		}else if (v == btnBgStepTree) {
			if (personalizationActivityOpened) {
				return;
			}
			// The background listener for step three is attached only in the ACTIVE state by
			// setButtonsState.
			personalizationActivityOpened = true;
			Intent intent = new Intent(this, PersonalizeActivity.class);
			intent.putExtra("enable-skip-button", iEnableSkipButton);
			startActivityForResult(intent,InstallationWizardActivityRequstCode);
			
		}else if(v==btnSkip){
			doFinish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// After the default back handling, the main activity opens only when retention is in use
		// and the keyboard is default.
		super.onBackPressed();
		openMainIfNeeded();
	}

	@SuppressWarnings("deprecation")
	private void setEnableForButton(Button btn, boolean isEnable) {
		btn.setEnabled(isEnable);
	}
		
	public static boolean isInstallationWizardFinished(Context context) {
		// Mode 0 is a private preferences file; a missing key reads as not finished.
		SharedPreferences prefs = context.getSharedPreferences("app", 0);
		return prefs.getBoolean("installation-finished", false);
	}

	private void setNewStatus(Status newStatus){
        // A repeated status changes nothing.
        if (iStatus == newStatus) {
            return;
        }
        
		if (iStatus == Status.DISABLED && newStatus == Status.ENABLED) {
		}else if (iStatus == Status.ENABLED && newStatus == Status.ACTIVE) {
		}
		iStatus = newStatus;
	}

	private void openWebBrowser(String url) {
	    // A null URL does nothing; any failure to start the viewer, such as no app handling it,
	    // shows a long toast instead.
	    if (url == null) return;
	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    } catch (Throwable t) {
	        Toast.makeText(this, "Unable to open the url: \"" + url + "\"", Toast.LENGTH_LONG).show();
	    }
	}
	
	/**
	 * One-shot switch: armed in onCreate when not default, used up the first time the ACTIVE
	 * layout is set, and dropped in onStop unless enabling is under way.
	 */
	private boolean listenToButtonsEnabledChanged;
	private void setButtonsState() {
		 // UNDEFINE, DISABLED and ENABLED all draw the same way: step one clickable, step three
		 // disabled, skip hidden.
		 if (iStatus != Status.ACTIVE) {
		    	btnStepOne.setEnabled(true);
	    	btnStepOne.setSelected(false);
			imageStepOne.setSelected(false);
			
	        btnStepThree.setEnabled(false);
			btnStepThree.setSelected(false);
	        btnSkip.setVisibility(View.GONE);
	        btnBgStepTree.setEnabled(false);
		}else if (iStatus == Status.ACTIVE) {
					
			lblTitleStepOne.setText(R.string.lbl_ginger_enbled);
			boolean showEnableGingerLabel = getResources().getBoolean(R.bool.is_show_enable_ginger_rtl);
			if(showEnableGingerLabel) {
				findViewById(R.id.lblGinger).setVisibility(View.VISIBLE);
			}
			
			if(listenToButtonsEnabledChanged == true) {
				// Once the button is about to draw, sends the time since the recorded focus gain;
				// e.g. a timestamp of 10000 ms and a run at 10350 ms sends 350.
				ViewUtils.notifyWhenViewIsGoingToBeDrawn(btnStepOne, new Runnable() {
					
					@Override
					public void run() {
						if (iDefualtKeybaordTimeSelection > 0) {
			                long loadingTime = System.currentTimeMillis() - iDefualtKeybaordTimeSelection;
			                sendSplunkEvent(loadingTime);
			                Log.d("loadingTime", "Time: " + loadingTime);
						}
						
					}
				});
				listenToButtonsEnabledChanged = false;
			}
									
			// ACTIVE: step one is shown done and locked, step three becomes clickable and skip
			// appears.
			btnStepOne.setEnabled(false);
			btnStepOne.setSelected(true);
			imageStepOne.setSelected(true);
			btnStepThree.setEnabled(true);
			btnBgStepTree.setEnabled(true);
			btnBgStepTree.setOnClickListener(this);
			btnBgStepOne.setEnabled(false);
			btnStepThree.setSelected(false);
			btnSkip.setVisibility(View.VISIBLE);
			
			// The arrow views are optional; each is changed only if found.
			View btnUnderlineStepOne = findViewById(R.id.btnStepOneArrow);
			if (btnUnderlineStepOne != null) {
				btnUnderlineStepOne.setVisibility(View.GONE);
			}
			View btnUnderlineStepThree = findViewById(R.id.btnStepThreeArrow);
			if (btnUnderlineStepThree != null) {
				btnUnderlineStepThree.setVisibility(View.VISIBLE);
			}
	        
		}
	}

	private void setIdleAnimations() {
		// Built once and reused on every later setLayout.
		if (idleButtonAnimation == null) {
			// Measuring with 0, 0 (unspecified) gives the image's natural size, so the pivot is
			// its centre; an 80 by 80 image scales about 40, 40.
			imageStepOne.measure(0, 0);
			// Grows to 1.3 times while fading from opaque to clear over 2 s, restarting forever,
			// which gives a pulsing halo.
			ScaleAnimation scaleAnimation = new ScaleAnimation(
					1, (float) 1.3,
					1, (float)1.3,
					imageStepOne.getMeasuredWidth()/2,
					imageStepOne.getMeasuredHeight()/2);
			scaleAnimation.setDuration(2000);
			scaleAnimation.setRepeatCount(Animation.INFINITE);
			scaleAnimation.setRepeatMode(Animation.RESTART);
			
		    AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
		    alphaAnimation.setDuration(2000);
		    alphaAnimation.setRepeatCount(Animation.INFINITE);
		    alphaAnimation.setRepeatMode(Animation.RESTART);
		
		    idleButtonAnimation = new AnimationSet(true);
		    idleButtonAnimation.addAnimation(scaleAnimation);
		    idleButtonAnimation.addAnimation(alphaAnimation);
		}
	    
	    // Both halos are cleared first so at most one pulses.
	    imageIdleStepOneHalo.clearAnimation();
	    imageIdleStepThreeHalo.clearAnimation();
	    
	    // Step one is enabled in every state but ACTIVE, so step three's halo pulses only once the
	    // keyboard is default.
	    if(btnStepOne.isEnabled()) {
	    	imageIdleStepOneHalo.startAnimation(idleButtonAnimation);
	    } else if(btnStepThree.isEnabled()) {
	    	imageIdleStepThreeHalo.startAnimation(idleButtonAnimation);
		    imageIdleStepOneHalo.setVisibility(View.INVISIBLE);
	    }
	}
	
	private AnimationSet idleButtonAnimation;
	
	//*************************************************//
	//******************* Inner Methods ***************//
	//*************************************************//
	

    private void openSetAsDefaultPopup(long delay){
    	// Set before posting, so the focus return after the picker is counted as a set-as-default
    	// attempt; the delay is 0 from a tap and 250 ms from onResume.
    	iDuringActionSetAsDefault  = true;
    	 btnStepOne.postDelayed(new Runnable() {
 			
 			@Override
 			public void run() {
 				InputMethodUtils.openInputMethodPicker(InstallationWizardActivity.this);
 				iDefaultDialogOpened = true;
 			}
 		}, delay);
    	
    	
    }
    
    private void onKeyboardStatusChanged(){
    	AppController.getInstance().unsSendMobileKeyboardStatus();
    }
    
    /**
     * Opens the main activity when needed before closing the wizard.
     */
    private void doFinish(){
    	openMainIfNeeded();
    	finish();
    }
    
    private void openMainIfNeeded() {
    	if (iUseRetention && InputMethodUtils.isDefault(this)) {
    	    openMainActivity();
		}
    }
    
    private void openMainActivity() {
    	try {
			// Looked up by name at runtime; if the class is absent, the stack trace is printed and
			// nothing opens.
			Intent intent = new Intent(InstallationWizardActivity.this,Class.forName("com.evvofen.android.app.activities.MainActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    Thread iSetAsDefaultThread = null;
	/**
	 * Synchronized with the null check, so at most one check thread runs; the field is cleared
	 * when the thread ends, on the UI thread if the keyboard became default.
	 */
	private synchronized void checkSetAsDefaultWithTimer() {
		if (iSetAsDefaultThread != null) {
			return;
		}
		iSetAsDefaultThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.setThreadName(this);
				boolean isDefault = false;
				// Checks every 25 ms for up to 250 ms, about ten checks, stopping early on
				// default, destroy or interrupt.
				long timeOut = System.currentTimeMillis()+250;
				do {
					isDefault = InputMethodUtils.isDefault(InstallationWizardActivity.this);
					if (isDefault == false) {
						try {
							Thread.sleep(25);
						} catch (InterruptedException e) {
							break;
						}
					}
				} while (!iIsDestroyed && isDefault == false && System.currentTimeMillis() <= timeOut);
				// verify once again
				isDefault = isDefault || (!iIsDestroyed && InputMethodUtils.isDefault(InstallationWizardActivity.this));
				if (iIsDestroyed == false && isDefault) {
					sendSetAsDefaultToBI();
					// Layout changes must run on the UI thread; the field is cleared only after
					// setLayout, so no new check starts before the redraw.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLayout();
							iSetAsDefaultThread = null;
						}
					});
				} else {
					iSetAsDefaultThread = null;
				}
			}
		});
		iSetAsDefaultThread.start();
	}
	/**
	 * Sends the elapsed milliseconds as a string under "loadingTime" in an immediate
	 * "enableGingerAlert" alert.
	 */
	private void sendSplunkEvent(long loadingTime) {
	    SplunkAlert alert = SplunkAlert.getInstance();
	    HashMap<String, String> data = new HashMap<String, String>();
	    data.put("loadingTime", String.valueOf(loadingTime));
	    alert.sendAlertImmediately("enableGingerAlert", data);
    }
	}
