/*
 * Holds a process-wide controller that, once init has run, coordinates user identity, app-upgrade
 * detection, a local trial-license file, UNS client-version updates and a queue of deferred
 * popups. Most of its state lives in Pref: methods read Pref, change it and then persist it with
 * savePreferences, while the controller itself keeps only session flags and a lazily loaded popup
 * list. Identity moves from an anonymous user created at the server, to registration on a
 * background thread, and back to the anonymous user on sign-out, with broadcasts marking user
 * creation and sign-out. init must run before getInstance, which throws otherwise.
 */
package com.evvofen.android.internal.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.bi.BI;
import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.eventdispatcher.EventDispatcherNetworkChangeReceiver;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref.AppState;
import com.evvofen.android.internal.lib.ws.GingerWS;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.lib.ws.LearnsinkWS;
import com.evvofen.android.internal.lib.ws.ResellerWS;
import com.evvofen.android.internal.lib.ws.UnsWS;
import com.evvofen.android.internal.lib.ws.response.RegisterUserResult;
import com.evvofen.android.internal.lib.ws.response.ResellResults;
import com.evvofen.android.internal.lib.ws.response.RestCreateUserResult;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.theme.SdkThemes;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.PackageInstallInfo;
import com.evvofen.android.internal.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton; every instance method assumes init has already created self, and only init and
 * isInstanceCreated may be called before that.
 */
public class AppController {
	private static final String TAG = "AppController";
	private static final boolean DBG = false;
	
	/*
	 * Length of the license file trial period in days
	 */
	private static final int DAYS_ALLOWED = 14;
	
	/**
	 * Upgrade info detected at startup, null if the app was not upgraded
	 */
	private UpgradeInfo iAppUpgraded;
	
	// -------------------------------------------------------------
	// singleton
	// -------------------------------------------------------------
	private static AppController self;
	private Context context;
	private UserUsageData iUserUsageData;
	
	// -------------------------------------------------------------
	// other members
	// -------------------------------------------------------------
	private final long UPDATE_UNS_DURATION = 1000 * 60 * 60 * 24;					/* 24 hours */
	/**
	 * Time in milliseconds of the last successful UNS client-version update; zero means the
	 * 24-hour throttle lets the next update through.
	 */
	private long      iLastUnsUpdate;
	/**
	 * Non-null while an update thread runs, which blocks new updates; the retry loop also reads it
	 * as a stop signal, ending once it is cleared.
	 */
	Thread            iUnsClientVersionThread;
	/**
	 * True while an anonymous-user or registration request is in flight; written through the
	 * synchronized setRequestingState.
	 */
	private boolean requestingUserId = false;
	/**
	 * Parsed from a resource string; Boolean.parseBoolean gives true only for "true" in any letter
	 * case, so any other value turns the premium request off.
	 */
	private boolean setPremiumAfterRegister;
	private String mobileUserType;
	/**
	 * Allows at most one popup per write session; onFinishWriteSession resets it only when the
	 * session ended outside a Ginger page.
	 */
	boolean iPopupPresentedInCurrentSession = false;

    private ShowPopupsHandler iShowPopupsHandler;

	private GingerSettings iSettings;

    private boolean iIsMainActivityAlive;
	private boolean iIsMainActivityStarted;
	/**
	 * Stays -1 until a fragment command is recorded.
	 */
	private int iLastFragmentCommand = -1;
	private static boolean isSuperUser = false;
	/**
	 * Starts true and is re-read from prefs while true; once prefs return false it stays false for
	 * the rest of the process.
	 */
	private static boolean shouldShowCpFTUE = true;
	
	/**
	 * Latches to true once the stored remaining-show count runs out, after which prefs are no
	 * longer read.
	 */
	private static boolean didOverShowedCpFTUE = false;

    /**
     * Static, yet assigned in the constructor, so it holds the source passed to the first
     * successful init.
     */
    private static String appstoreSource;

	// -------------------------------------------------------------
	// C'tor
	// -------------------------------------------------------------
	private AppController(Context aContext, GingerSettings aSettings, boolean aProductionMode, String aAppstoreSource) {
		// Each check throws before any field is set, so a rejected call leaves no partly built
		// controller behind.
		if (aContext == null) throw new IllegalArgumentException("Unable to init AppController, aContext == null!");
		if (Utils.isEmpty(aAppstoreSource)) throw new IllegalArgumentException("Unable to init AppController, aAppstoreSource is null or empty!");
		if (aSettings == null) throw new IllegalArgumentException("Unable to init AppController, aSettings is null!");
		this.context = aContext;
		this.iSettings = aSettings;
		this.appstoreSource = aAppstoreSource;
		setPremiumAfterRegister = Boolean.parseBoolean(context.getString(R.string.premium_on_register));
		mobileUserType = context.getString(R.string.mobile_user_type); 
		iUserUsageData = new UserUsageData(context);
		
		// A missing user id starts an asynchronous anonymous-user request; the constructor returns
		// without waiting for it.
		String userID = Pref.getPref().getGingerUserID();
		if (Utils.isEmpty(userID)) {
			// The cast selects the public callback overload, since a bare null would be ambiguous
			// between the Runnable and GingerWSCallback overloads.
			doCreateAnonymousUser((GingerWSCallback) null);
		}
		
		// checkForAppUpgrade also records the current version as the last one, so the upgrade
		// result is computed once per process and kept for isAppBeenUpgraded.
		iAppUpgraded = checkForAppUpgrade();
	}

	// -------------------------------------------------------------
	// get AppController instance
	// -------------------------------------------------------------
	
	/*
	 * Initializes the controller with the given API key
	 */
	public static void init(Context aContext, String aApiKey) {
		// Wraps the API key in fresh settings and defers to the settings overload.
		GingerSettings settings = new GingerSettings();
		settings.setApiKey(aApiKey);
		init(aContext, settings);
	}
	
	public static void init(Context aContext, GingerSettings aGingerSettings) {	
		String appstoreSource = null;
		try{
			// Reads the "appStoreSource" meta-data entry; if the package lookup fails,
			// appstoreSource stays null and the constructor rejects it with
			// IllegalArgumentException.
			ApplicationInfo ai = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            appstoreSource = bundle.getString("appStoreSource");
        }catch(PackageManager.NameNotFoundException e)
        {
            Log.e("GingerBaseActivity", "unable to read appStoreSource form the app's package!");
        }
		// Always passes true as the production flag, which the constructor does not read.
		init(aContext,aGingerSettings,true,appstoreSource);
	}

	private static void init(Context aContext, GingerSettings aSettings, boolean aProductionMode, String aAppstoreSource) {
		// Later init calls return at once, so the settings and context from the first call stay in
		// effect.
		if (self != null) return;
		SdkThemes.init(aContext);
		self = new AppController(aContext, aSettings, aProductionMode,aAppstoreSource);
		Pref.init(aContext);
		FeatureCapacityManager.init(aContext);
		// the BI events dispatcher, and the connectivity receiver that sends stored events when the
		// device comes back online
		BI.getInstance(aContext);
		EventDispatcherNetworkChangeReceiver.init(aContext);
		// Super-user status is derived from the stored email and signed-in state, so it reflects
		// Pref as loaded at startup.
		self.setIsSuperUser();
		// Caches the stored first-time flag so getShouldShowCpFTUE can skip prefs once the flag
		// has become false.
		shouldShowCpFTUE = checkShouldShowCpFTUEFromPrefs(aContext);
	}
	
	public static AppController getInstance() {
		if (self == null) { 
		  Log.e(TAG, TAG + " not initialized - did you forget to call init()?");
		  // Throws instead of returning null, so a missing init fails at the call site rather than
		  // later.
		  throw new NullPointerException(TAG + " not initialized - did you forget to call init()?");
		}
		return self;
	}
	
	public GingerSettings getGingerSettings() {
		return iSettings;
	}

	public static boolean isInstanceCreated() {
		return (self != null);
	}
	
	public boolean isUserRegistered() {
		return Pref.getPref().isUserRegistered();
	}
	
	public boolean isUserRegisteredOrRegistering() {
		// Registering counts as registered, so callers do not offer registration again while a
		// request is still running.
		return isUserRegistered() || (Pref.getPref().getAppState() == AppState.Registering);
	}
	
	public void doFirstRun() {
		// The first-run flag is cleared and persisted immediately.
		Pref.getPref().setFirstRun(false);
		Pref.getPref().savePreferences(context);
	}
	
	public boolean isUserProvisioned() {
		return Pref.getPref().isUserCreated();
	}
	
	public boolean isUserProvisionedOrCompleteRegister() {
		// True only when a user exists and the state is anything other than Unprovisioned or
		// Registering.
		if (Pref.getPref().isUserCreated()==false) return false;
		AppState appState = Pref.getPref().getAppState(); 
		return ((appState != AppState.Unprovisioned) && (appState != AppState.Registering));
	}
	/**
	 * Creates an anonymous user and runs aOnDone once it was created.
	 * @param aOnDone
	 */
	private void doCreateAnonymousUser(final Runnable aOnDone) {
		doCreateAnonymousUser(new GingerWSCallback() {
			@Override
			public void onLoad(boolean aLoading) {}
			@Override
			public void onFailure(Throwable e) {}
			@Override
			public void onCancelled() {}
			@Override public void onSuccess(Object aResult) {
				unsUpdateClientVersion(true);
				if (aOnDone != null) aOnDone.run();
			}
		});
	}
	
	/**
	 * Creates an anonymous user id at the server and stores it as the current user.
	 * @param aCallback
	 */
	public void doCreateAnonymousUser(final GingerWSCallback aCallback) {
		
			// first create an anonymous user id
			GingerWS ws = new GingerWS(context,iSettings);
			// The request runs asynchronously, and the callbacks below update Pref before
			// forwarding to aCallback, which may be null.
			ws.createAnonymousUserAsync(Pref.getPref().getAppVersion(),new GingerWSCallback() {
	
				@Override
				public void onSuccess(Object aResult) {
					// save the anonymous user id
					RestCreateUserResult res = (RestCreateUserResult) aResult;
					// The id is stored through setGingerUserId before Pref's anonymous id and
					// state change, so the user-creation broadcast fires only when there was no
					// previous id.
					setGingerUserId(res.getUserID());

					Pref.getPref().setAnonymousUserID(res.getUserID());
					// State is saved as Provisioned before the UNS update and before the caller's
					// success callback runs.
					Pref.getPref().setAppState(AppState.Provisioned);
					Pref.getPref().savePreferences(context);
					// send update client version so we'll get a push
					unsUpdateClientVersion(true);
					if (aCallback != null) {
						aCallback.onSuccess(aResult);
					}
				}
				
				@Override
				public void onFailure(Throwable ex) {
					if(aCallback != null){
						aCallback.onFailure(ex);
					}
				}
				
				@Override
				public void onCancelled() {
					if(aCallback != null){
						aCallback.onCancelled();
					}
				}
				
				@Override
				public void onLoad(boolean aLoading) {
					// Mirrors the loading flag into requestingUserId, so getRequestingState
					// reports the request while it is in flight.
					setRequestingState(aLoading);
					if(aCallback != null){
						aCallback.onLoad(aLoading);
					}
				}
			});
	}
	
	/**
	 * Email, source and the Registering state are persisted before the thread starts, so a restart
	 * in mid-request still sees Registering.
	 */
	public void registerUser(GingerSettings iSettings,final String aEmail,final String aSource,final Runnable aOnDone){
		Pref.getPref().setUserEmail(aEmail);
		Pref.getPref().setRegisterSource(aSource);
		Pref.getPref().setAppState(AppState.Registering);
		Pref.getPref().savePreferences(context);
		doRegisterUser(aEmail, aSource,aOnDone);
	}
	
	public void signoutUser() {
		// The token is read before the fields are cleared because the server sign-out call needs
		// it.
		String userToken = Pref.getPref().getUserToken();//user token - needed for sign out web service
		//save the last signed in user so the ui can show a message according to this state
		Pref.getPref().setRecentSignedInUserID(Pref.getPref().getGingerUserID());
		Pref.getPref().setUserEmail("");
		Pref.getPref().setGingerUserID("");
		Pref.getPref().setUserToken("");
	    String anonUser = Pref.getPref().getAnonymousUserID();
	    // Without a stored anonymous id, the state drops to Unprovisioned and a new anonymous user
	    // is requested; otherwise the anonymous id becomes the current user again.
	    if(Utils.isEmpty(anonUser)){
	    	//if we don't have an anonymous user get one
	    	Pref.getPref().setAppState(Pref.AppState.Unprovisioned);
			Pref.getPref().savePreferences(context);
			doCreateAnonymousUser((GingerWSCallback)null);
	    }else{
	    	//restore the anonymous user as the current logged in user
	    	Pref.getPref().setGingerUserID(anonUser);
			Pref.getPref().setAppState(Pref.AppState.Provisioned);
			Pref.getPref().savePreferences(context);
			 //notify the server that the user logged out only if the recent user was logged in
		    if(Utils.hasContent(userToken)){
				signOut(userToken);//user token - needed for sign out web service
		    }
	    }
	    // Purchases are reset and the sign-out broadcast is sent on both branches.
	    PurchasesManager.onLogout(context);
	    BroadcastUtils.sendUserSignedOut(context);
	}
	
	/**
	 * Registration runs on its own thread. A failure is logged and leaves the Registering state,
	 * and the requesting state is cleared in every case.
	 */
	private void doRegisterUser(final String aEmail, final String aSource,final Runnable aOnDone) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {		
				Utils.setThreadName(this);
				try {
					setRequestingState(true);
					RegisterUserResult res = new GingerWS(context,iSettings).registerUser(aEmail,aSource,mobileUserType);
					// The previous id is captured before it is overwritten, so
					// sendGingerUserCreationIfNeeded can tell whether this is the first id.
					String gingerUserId = Pref.getPref().getGingerUserID();
					Pref.getPref().setGingerUserID(res.getUserID());
					Pref.getPref().setRecentSignedInUserID(res.getUserID());
					Pref.getPref().setAppState(AppState.Registered);
					Pref.getPref().savePreferences(context);
					sendGingerUserCreationIfNeeded(gingerUserId);
					
  					if (setPremiumAfterRegister) {
		  				//only if we did not request for premium for this account and licnse 
		  				//source before, we do request for premium
  						try {
		  					// Premium is requested only when no account is stored yet; the account
		  					// is saved after the resell call, so a throw from it saves nothing and
		  					// the request runs again on the next registration. The failure is only
		  					// logged and does not undo the registration.
		  					if (Utils.isEmpty(Pref.getPref().loadResellForPackageEmailAccount(context))) {
		  						doResellForPackage(aEmail, "a74d257b-000e-4517-89bf-a21300cbbba8");
		  						//save the email account and package for which the premium was set
		  						Pref.getPref().saveResellForPackageEmailAccount(aEmail, context);
		  					}
  						} catch (Throwable e) {
  							Log.e(TAG, "Requesting premium from reseller ws failure !" , e);
  						}
  					}
  					// aOnDone runs before the learning-service notification.
  					if(aOnDone != null){
  						aOnDone.run();
  					}
  					new LearnsinkWS().userRegister();
				} catch (Throwable e) {
					Log.e(TAG, "Registering user failed !", e);
					// Rollback happens only while the state is still Registering: Provisioned if
					// an id remains (for example the anonymous one), otherwise Unprovisioned.
					if (Pref.getPref().getAppState() == AppState.Registering) {
						Pref.getPref().setAppState(Utils.hasContent(Pref.getPref().getGingerUserID()) ? AppState.Provisioned : AppState.Unprovisioned);
						Pref.getPref().savePreferences(context);
						if (aOnDone != null) {
							aOnDone.run();
						}
					}
				}
				// Placed after the try block so the requesting flag is cleared on both success and
				// failure.
				setRequestingState(false);
			}
		});
		thread.start();
	}	
	
	/**
	 * Performs a resell for a package on the received email account. 
	 * @param aEmailAccount the email account for which we want to apply the premium license 
	 * @param aLicenseSource one of the predefined packages to apply to this license
	 * @return the result of the operation
	 */
	protected ResellResults doResellForPackage(String aEmailAccount, String aLicenseSource) throws Throwable{
		// Synchronous network call, here made from the registration thread; any error reaches the
		// caller.
		ResellResults res = new ResellerWS().resell(aEmailAccount, aLicenseSource);
		return res;
	}
	
	// -------------------------------------------------------------
	// upgrade stuff
	// -------------------------------------------------------------
	
	public static class UpgradeInfo {
		public int oldVersionCode;
		public int newVersionCode;
		
		/**
		 * Compares the first two decimal digits of each code. For example 120 to 131 gives 12
		 * versus 13, which is true; 95 to 100 gives 95 versus 10, which is false. A one-digit code
		 * makes substring throw, and the method returns false.
		 */
		public boolean isMajorUpdate() {
			try {
				int oldMajor = Integer.parseInt(String.valueOf(oldVersionCode).substring(0, 2));
				int newMajor = Integer.parseInt(String.valueOf(newVersionCode).substring(0, 2));
				return (newMajor > oldMajor);
			} catch (Exception e) {}
			return false;
		}
	}
	
	public UpgradeInfo isAppBeenUpgraded() {
		return iAppUpgraded;
	}
	
	
	private UpgradeInfo checkForAppUpgrade() {
		// The stored app version code is the current one; previousVersionCode is what was recorded
		// on the last launch that saw a change.
		int lastVersionCode = Pref.getPref().getAppVersionCode();
		String lastVersionName = Pref.getPref().getAppVersion();
		UpgradeInfo upgrade = null;
		int previousVersionCode = Pref.getPref().getLastAppVersionCode();
		
		PackageInstallInfo installInfo = new PackageInstallInfo(getApplicationContext());
		
		/*
		 * check if the last version code matches the current one - if so no worries mate;
		 */
		if (previousVersionCode != lastVersionCode) {
			// A zero recorded code means no version was ever recorded, so the launch is treated as
			// a fresh install rather than an upgrade.
			boolean isFirstInstall = (previousVersionCode == 0);
			if (!isFirstInstall) {
				upgrade = new UpgradeInfo();
				upgrade.oldVersionCode = previousVersionCode;
				upgrade.newVersionCode = lastVersionCode;
				
					Pref.getPref().setAfterUpgrade(true);
					// The upgrade dialog is scheduled for 13 sessions later.
					Pref.getPref().registerToTriggerUpgradeDialog(context, 13);  //wait 13 session before showing upgrade dialog
				
				// isFirstInstall is always false on this branch.
				onAppUpgrade(Pref.getPref().getLastAppVersion(),Pref.getPref().getAppVersion(),
						isFirstInstall,installInfo);	
			} else {
				onAppFreshInstall(Pref.getPref().getAppVersion(),true, installInfo);
			}
			
			
			// Recording the codes after the handlers makes the next start see equal codes and skip
			// this block.
			Pref.getPref().setLastAppVersionCode(lastVersionCode);
			Pref.getPref().setLastAppVersion(lastVersionName);
			if (upgrade != null) {
				// The first-install flag is cleared only on upgrade.
				Pref.getPref().setIsFirstInstall(false);
			}	
			Pref.getPref().savePreferences(context);
		}
		// Null when the version is unchanged or on a fresh install.
		return upgrade;
	}
	
	private void onAppFreshInstall(String aCurrAppVersion,boolean aIsFirstAppActivation, PackageInstallInfo aInstallInfo) {
		// A fresh install sends the install event and marks onboarding as the start screen.
		iUserUsageData.onInstallation.setEventLabel(aCurrAppVersion);
		iUserUsageData.onInstallation.dispatchEvent();
		Pref.getPref().shouldStartFromOnboarding(true);
		Pref.getPref().savePreferences(context);
		if (Definitions.REPORT_INSTALL_AND_UPGRADE_TO_SPLUNK) {
			//Splunk
			HashMap<String,String> items = new HashMap<String,String>();
			// The install alert is sent with an empty item map, and only when the reporting
			// constant is on.
			SplunkAlert.getInstance().sendAlertImmediately("appInstall", items);
		}
		

		iUserUsageData.onAppInstall();
	}
	
	private void onAppUpgrade(String oldVersion, String aNewVersion, boolean aIsFirstAppActivation, PackageInstallInfo aInstallInfo) {
		// Two upgrade events are dispatched, each labelled with the new version.
		iUserUsageData.onAppUpgrade.setEventLabel(aNewVersion).dispatchEvent();
		iUserUsageData.OnUpgrade.setEventLabel(aNewVersion);
		iUserUsageData.OnUpgrade.dispatchEvent();
		if (Definitions.REPORT_INSTALL_AND_UPGRADE_TO_SPLUNK) {
			//Splunk
			HashMap<String,String> items = new HashMap<String,String>();
			items.put("lastVersion", oldVersion);
			SplunkAlert.getInstance().sendAlertImmediately("appUpgrade", items);
		}
		iUserUsageData.onAppUpgeade();
	}
	
	public boolean enableRephraseFTUE(){
		// True until the rephrase FTUE has been clicked at least once.
		return Pref.getPref().getRephraseFTUEClickedCount() < 1;
	}
	
	public String getAffilateId() {
		// Replaces every space with an underscore, for example "My Store" becomes "My_Store".
		return appstoreSource.replace(' ', '_');
	}
	
    public String getAppstoreSource() {
        return appstoreSource;
    }
    
	
	public boolean shouldGoPremium(){
		/* 
		 1. check whether the license should be checked at all
		 2. if the license file exists and is still valid
		    	return false 
		    else erase the file
		    	return true
		 3. if the license file does not exist
			3.1 if it was never written, create it with an expiry of DAYS_ALLOWED days from now,
			    mark it as written and return false
			3.2 else return true
		 */
		
		String someShitString;
		// Only the exact, case-sensitive values "no" and "false" turn off the license check.
		someShitString = context.getResources().getString(R.string.ginger_sdk_use_license);
		
		if(  someShitString.equals("no") || someShitString.equals("false") ){
			return false;
		}
		
		
		// First call: no file and never written, so it creates the file and returns false. Within
		// 14 days the file is valid and it returns false. After expiry it erases the file and
		// returns true; from then on the file is missing and marked as written, so it keeps
		// returning true.
		if( licenseFileExists() ){
			if( licenseFileIsValid() ){
				return false;
			}else{
				eraseLicenseFile();
			}
		}else{
			if( Pref.getPref().isLicenseFileWritten() == false ){
				createLicenseFile();
				Pref.getPref().setIsLicenseFileWritten(true);
				return false;
			}
		}
		
		return true;
	}
	
	private void eraseLicenseFile(){
		File filesDir = context.getFilesDir();
		String licenseFileName = context.getResources().getString(R.string.license_file_name);
		
		// The path must match the one built in createLicenseFile and licenseFileIsValid: files
		// dir, "/ginger", then the resource file name.
		String dirPath = filesDir.getAbsolutePath() + INNER_LICENSE_FILE_DIRECTORY; 
		File file = new File(dirPath + "/" + licenseFileName);
		
		file.delete();
	}
	
	private static final String INNER_LICENSE_FILE_DIRECTORY = "/ginger";
	private void createLicenseFile(){
		File filesDir = context.getFilesDir();
		File gingerDir = new File(filesDir.getAbsolutePath() + INNER_LICENSE_FILE_DIRECTORY);
		// The directory is created first so FileOutputStream can open the file inside it.
		gingerDir.mkdirs();
		String licenseFileName = context.getResources().getString(R.string.license_file_name);
		File file = new File(gingerDir, licenseFileName);
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
			Calendar cal = Calendar.getInstance();
			// 14 days is 14*24*60*60*1000 = 1,209,600,000 ms; the long cast keeps the product in
			// long arithmetic.
			long expireDate = cal.getTimeInMillis() + ((long) DAYS_ALLOWED * 24 * 60 * 60 * 1000);
			// Written as 8 bytes, most significant byte first, which matches the big-endian read
			// in licenseFileIsValid.
			byte[] expireDateBytes = longToByteArray( expireDate );
			try {
				outputStream.write(expireDateBytes);
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * ByteBuffer reads big-endian by default; little-endian is used only when the flag is set. The
	 * array must hold at least 8 bytes, or getLong throws.
	 */
	public static long byteArrayToLong( byte[] aByteArray , boolean aLittleEndian ){
		ByteBuffer bbuff = ByteBuffer.wrap( aByteArray );
		if( aLittleEndian ){
			bbuff.order( ByteOrder.LITTLE_ENDIAN );
		}
		
		return bbuff.getLong();
	}
	
	public static byte[] longToByteArray( long aLong ){
		// Long.SIZE/Byte.SIZE is 64/8 = 8 bytes; the long view shares the backing array and keeps
		// its big-endian order, so array() returns the encoded value.
		ByteBuffer buffer = ByteBuffer.allocate( Long.SIZE/Byte.SIZE );
		buffer.asLongBuffer().put( aLong );
		return buffer.array();
	}

	private boolean licenseFileIsValid(){
		File filesDir = context.getFilesDir();
		File gingerDir = new File(filesDir.getAbsolutePath() + INNER_LICENSE_FILE_DIRECTORY);
		
		String licenseFileName = context.getResources().getString(R.string.license_file_name);
		File file = new File(gingerDir, licenseFileName);
		// Stays zero if the file is missing, and then now < 0 fails, so the license counts as
		// invalid.
		long endDate = 0;
		
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			// Reads up to 8 bytes; a shorter file leaves the remaining bytes zero.
			byte[] byteBuffer = new byte[8];
			try {
				fileInputStream.read(byteBuffer);
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// false selects big-endian, matching how createLicenseFile wrote the value.
			endDate = byteArrayToLong( byteBuffer , false );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		Calendar cal = Calendar.getInstance();
		long now = cal.getTimeInMillis(); 
		
		// The comparison is strict, so the license is already invalid at the exact expiry
		// millisecond.
		if( now < endDate ){
			return true;
		}
		
		return false;
	}
	
	private boolean licenseFileExists(){
		File filesDir = context.getFilesDir();
		String licenseFileName = context.getResources().getString(R.string.license_file_name);
		
		String dirPath = filesDir.getAbsolutePath() + INNER_LICENSE_FILE_DIRECTORY; 
		File file = new File(dirPath + "/" + licenseFileName);
		
		if( file.exists() ){
			return true;
		}
		
		return false;
	}

	public boolean shouldSignin() {
		// True only when the mandatory-registration resource parses as true and the user is not
		// signed in.
		return Boolean.parseBoolean(context.getString(R.string.enable_mandatory_registration)) && (!Pref.getPref().isUserSignedIn() );
	}
	
	/**
	 * The setter is synchronized while getRequestingState reads the field without locking.
	 */
	private synchronized void setRequestingState(boolean aRequesting){
		requestingUserId = aRequesting;
	}
	
	public boolean getRequestingState(){
		return requestingUserId;
	}
	
	private void signOut(String userToken) {
		GingerWS ws = new GingerWS(context,iSettings);
		// Fire-and-forget: a failure is only logged and local sign-out is not affected.
		ws.signOutAsync(userToken, new GingerWSCallback() {
			
			@Override
			public void onLoad(boolean aLoading) {}
			
			@Override
			public void onFailure(Throwable ex) {
				Log.w(TAG,"Error while signing out !",ex);
			}
			
			@Override
			public void onCancelled() {
			}
			
			@Override
			public void onSuccess(Object aResult) {
			}
		});
	}
	
	// -------------------------------------------------------------
	// UNS stuff
	// -------------------------------------------------------------
	
	public void unsUpdateClientVersion(boolean aNow) {
		// A single attempt with no retries.
		unsUpdateClientVersion(aNow, 1);
	}
	
	public synchronized void unsUpdateClientVersion(boolean aNow, final int aAttempts) {
		
		// Only one update thread runs at a time; calls made while it is running return at once.
		if (iUnsClientVersionThread != null) return;
		// aNow zeroes the timestamp, which skips the 24-hour throttle.
		if (aNow) iLastUnsUpdate = 0;
		// If the last update was at T, a call at T+23h returns here and a call at T+25h goes
		// ahead.
		if ((iLastUnsUpdate + UPDATE_UNS_DURATION) > System.currentTimeMillis()) return;
		// Without an APID there is nothing to update.
		if (Pref.getPref().getAPID() == null) return;		
		iUnsClientVersionThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.setThreadName(this);
				boolean success = false;
				int attempts = aAttempts;
				UnsWS ws = new UnsWS();
				// Each failure decrements the count and sleeps 5 s if attempts remain, so
				// aAttempts 3 gives up to three calls with two sleeps. Success clears the thread
				// field, which ends the loop; an interrupted sleep clears it too.
				do {
					try {
						ws.updateClientVersion();
						iLastUnsUpdate = System.currentTimeMillis();
						success = true;
						iUnsClientVersionThread = null;
					} catch (Throwable e) {
						attempts--;
						if (attempts > 0) {
							try{
								Thread.sleep(5000);
						    }catch(InterruptedException ie){
						    	iUnsClientVersionThread = null;
						    }
						}
					}
				} while ((attempts > 0) && (iUnsClientVersionThread != null));
				
				// The mobile country is sent whether or not the update succeeded.
				UnsWS.sendMobileCountry();
				
				// The mobile registration is sent once, after a successful update and only for a
				// signed-in user; errors are swallowed, so it is retried on a later update.
				if (!Pref.getPref().isMobileRegisterBeenSent() && success && Pref.getPref().isUserSignedIn()) {
					try {
						ws.mobileRegister();
						ws.mobileRegistration();
						Pref.getPref().setMobileRegisterBeenSent();
						Pref.getPref().savePreferences(context);
					} catch (Throwable e) {}
				}
				// Cleared here so the next call can start a new thread.
				iUnsClientVersionThread = null;
			}
		});
		iUnsClientVersionThread.start();
	}
	
	public synchronized void unsSendMobileKeyboardStatus() {
		if (Pref.getPref().getAPID() == null) return;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Utils.setThreadName(this);
				try {
					// Waits 2 s before reading the input-method state. Precedence is default, then
					// enabled, then "disable".
					Thread.sleep(2000);
					String status = "disable";
					if (InputMethodUtils.isDefault(context)) {
						status = "setDefault";
					} else if (InputMethodUtils.isEnabled(context)) {
						status = "enable";
					}
					
					new UnsWS().mobileKeyboardEvent(status);
				} catch (Throwable e) {
				}
			}
		});
		t.start();
	}
	// -------------------------------------------------------------
	// Popup presentation stuff
	// -------------------------------------------------------------
	public void onFeatureUsage() {
		// The usage count is incremented and persisted before the popup logic, so it still counts
		// when the session cannot be loaded.
		int featureUsageCount = Pref.getPref().getFeatureUsageCount();
		Pref.getPref().setFeatureUsageCount(featureUsageCount+1);
		Pref.getPref().saveFeatureUsageCount(context);
		if (!initPopupPresentationSession()) {
		  return;
		}

		if (iPopupPresentionsList.size() == 0) return;
		PopupPresentation presentation = iPopupPresentionsList.get(0);
		// Example: the count was 4 and showAfter is 5, so 4 + 1 >= 5 and the head popup is due. A
		// showAfter of 0 or less never shows.
		if (presentation.showAfter > 0 && featureUsageCount + 1 >= presentation.showAfter) {
				// Only one popup per session: if one was already shown, the whole queue is
				// deferred by one usage.
				if (iPopupPresentedInCurrentSession) {
					deferPresentation();
				} else {
					// The head is removed only when presentation succeeds; a refusal defers the
					// whole queue instead.
					if(presentPopupWithType(presentation.popupType)){
						iPopupPresentedInCurrentSession = true;
						removeFirstItemInStack();
					}else{
						deferPresentation();
					}
				}
		}
		// Saved on each path that loads the session, even when nothing was due.
		savePopupPresentationSession();
	}
	
	public void onRateUsPopupApproved() {
		removePopupOfType(1); // rate us popup
	}
	
	public void onShareAppPopupApproved() {
		removePopupOfType(0); // share app popup
	}
	
	private void savePopupPresentationSession() {
		// An empty string is stored when the list is null, and initPopupPresentationSession treats
		// it as "use defaults" on the next load.
		String stringData = "";
		if (iPopupPresentionsList != null) {
			try {
				JSONArray data = new JSONArray();
				for (PopupPresentation i : iPopupPresentionsList) {
					data.put(i.toJSONObject());
				}
				// Serialized with an indent of 3 spaces.
				stringData = data.toString(3);
			} catch (Throwable e) {
				Log.w(TAG, "Unable to save PopupPresentationSession !", e);
			}
		}
		Pref.getPref().setPopupPresentationData(stringData);
		Pref.getPref().savePreferences(context);
	}
	
	private void deferPresentation() {
		// Raises every entry's threshold by one, for example 5 becomes 6, so the due check passes
		// again after the next usage.
		for (PopupPresentation i : iPopupPresentionsList) {
			i.showAfter++;
		}
	}
	
	public void setShowPopupsHandler(ShowPopupsHandler aHandler) {
		iShowPopupsHandler = aHandler;
	}
	
	private boolean presentPopupWithType(int aPopupType) {
		// Without a handler nothing is shown, and onFeatureUsage defers the queue.
		if (iShowPopupsHandler == null) return false;
		// Type 1 reports success without calling the handler; type 0 reports whatever the handler
		// returns.
		if (aPopupType == 1) {
			// rate us popup
			return true;
		} else if (aPopupType == 0) {
			// share app popup
			return iShowPopupsHandler.onShowShareAppPopup();
		} else {
			return false;
		}
	}
	
	private void removeFirstItemInStack() {
		if (iPopupPresentionsList != null) {
			if (iPopupPresentionsList.size() > 0) {
				iPopupPresentionsList.remove(0);
			}
		}
	}
	
	private void removePopupOfType(int aPopupType) {
		if (!initPopupPresentationSession()) return;
		// After a removal, i-- makes the loop check the element that shifted into index i.
		for (int i = 0; i < iPopupPresentionsList.size(); i++) {
		  if (iPopupPresentionsList.get(i).popupType == aPopupType) {
			  iPopupPresentionsList.remove(i);
			  i--;
		  }
		}
		savePopupPresentationSession();
	}
	
	private boolean initPopupPresentationSession() {
		// Loaded once per process; later calls reuse the list in memory.
		if (iPopupPresentionsList != null) return true;
		// Init presentionList from last save
		String pDataString = Pref.getPref().getPopupPresentationData();
		if (Utils.hasContent(pDataString)) {
			try {
				JSONArray pData = new JSONArray(pDataString);
				iPopupPresentionsList = new ArrayList<PopupPresentation>();
				for (int i = 0; i < pData.length(); i++) {
					JSONObject object = (JSONObject)pData.get(i);
					iPopupPresentionsList.add(new PopupPresentation(object));
				}
			} catch (JSONException e) {
				// On a parse error the list stays null, so callers skip popups and the same data
				// is parsed again on the next call.
				Log.e(TAG, "Unable to read PopupPresentationData into JSONArray()\nData: " + pDataString, e);
				return false;
			}
		// Init presentionList with default values
		} else {
			iPopupPresentionsList = new ArrayList<PopupPresentation>();
			// Defaults come from parallel arrays, where the same index pairs a showAfter value
			// with a popup type.
			for (int i = 0; i < Definitions.PopupTypes.length; i++) {
			  PopupPresentation p = new PopupPresentation(Definitions.ShowAfter[i], Definitions.PopupTypes[i]);
			  iPopupPresentionsList.add(p);
			}
		}
		return true;
	}
		
	public void onFinishWriteSession(boolean aIsInsideGingerPage) {
		if (!aIsInsideGingerPage) {
			iPopupPresentedInCurrentSession = false;
		}
		// Usage data is saved at the end of every write session.
		iUserUsageData.save();
	}
	
	public boolean isTablet(){
		return Utils.isTabletLarge(context);
	}
	
	public String getPackageName(){
		return context.getPackageName();
	}
	
	public void setGingerUserId(String aUserId){
		String currUserId = Pref.getPref().getGingerUserID();
		// aUserId must be non-null because equals is called on it; the theme provider is told only
		// when the id actually changes.
		if (!aUserId.equals(currUserId)){
			Pref.getPref().setGingerUserID(aUserId);
			Pref.getPref().setRecentSignedInUserID(aUserId);
			ThemeProvider.userChanged(context);
		}
		// The check uses the previous id, so the creation broadcast fires only when going from no
		// id to some id.
		sendGingerUserCreationIfNeeded(currUserId);
	}
	
	private void sendGingerUserCreationIfNeeded(String aLastUserId){
		// Example: from "" to "abc" broadcasts, while from "abc" to "def" does not.
		if (Utils.isEmpty(aLastUserId) && Utils.hasContent(Pref.getPref().getGingerUserID())){
			BroadcastUtils.sendGingerUserCreation(context);
		}
	}
	
	public UserUsageData getUserUsageData(){
		return iUserUsageData;
	}
	
	public void setIsSuperUser(){
		
		// Requires both a match on one fixed account email and a signed-in user; otherwise one
		// fixed package name also grants the status.
		isSuperUser = (Pref.getPref().getUserEmail().equals("qa.account@example.com") && Pref.getPref().isUserSignedIn());
		
		if (isSuperUser == false){
			String packageName = context.getPackageName();
			
			if (packageName.equals("org.draterio.pckeyboard")){
				isSuperUser = true;
			}
		}
	}	
	
	public void setIsSuperUser(boolean aIsSuperUser){
		// Overrides the derived value until setIsSuperUser() runs again.
		isSuperUser = aIsSuperUser;
	}
	
	public boolean getIsSuperUser(){
		return isSuperUser;
	}
	
	private static boolean checkShouldShowCpFTUEFromPrefs(Context aContext)
	{
		return Pref.getPref().getShouldShowCpFTUE(aContext);
	}
	
	public boolean getShouldShowCpFTUE(Context aContext)
	{
		
		// While true, prefs are re-read on each call so a stored change takes effect; once false,
		// prefs are no longer consulted.
		if (shouldShowCpFTUE)//if user has not set the ftue
		{
			shouldShowCpFTUE = checkShouldShowCpFTUEFromPrefs(aContext);
			return shouldShowCpFTUE;//return if user has set it
		}
		else
		{
			return false;// user did set it
		}
	}
	
	public boolean getDidOverShowedCpFTUE(Context aContext)
	{
		if (didOverShowedCpFTUE)
		{
			return true;
		}
		else
		{
			// A countdown: with 2 stored, calls return false (stores 1), false (stores 0), then
			// true, which latches.
			int remainingShowTimes = Pref.getPref().getDidOverShowedCpFTUE(aContext);
			
			if (remainingShowTimes < 1)
			{
				didOverShowedCpFTUE = true;
				return true;//we should stop showing the ftue
			}
			else
			{
				remainingShowTimes --;
				Pref.getPref().setDidOverShowedCpFTUE(aContext, remainingShowTimes);
				return false;//FTUE may still be shown
			}
		}
	}
	
	public boolean isMainActivityAlive(){
		return iIsMainActivityAlive;
	}

	public void setIsMainActivityAlive(boolean aIsAlive){
		iIsMainActivityAlive = aIsAlive;
	}	
	
	public boolean isMainActivityStarted(){
		return iIsMainActivityStarted;
	}

	public void setIsMainActivityStarted(boolean aIsStarted){
		iIsMainActivityStarted = aIsStarted;
	}
	
	
	public void setLastFragmentCommand(int aOpenningCommand){
		iLastFragmentCommand = aOpenningCommand;
	}
	
	public int getLastFragmentCommand(){
		return iLastFragmentCommand;
	}
	
	public Context getApplicationContext(){
		return context.getApplicationContext();
	}
	
	public String getPersonalDictionaryUrl(){
		// The stored user token replaces the placeholder, and the media suffix depends on the
		// device check.
		String base = "https://www.dictionary-service.example/PersonalDictionary/<token>/?media=";
		String token = Pref.getPref().getUserToken();
		String urlEnd = Utils.isKindleDevice() ? "kindle" : "android"; 
		base = base.replace("<token>", token);
		return base + urlEnd;
	}
	
	/**
	 * Null until initPopupPresentationSession loads or builds it; index 0 is the next popup due.
	 */
	ArrayList<PopupPresentation> iPopupPresentionsList;
	/**
	 * showAfter is compared with the cumulative feature-usage count, not with a per-session count.
	 */
	private class PopupPresentation {
		int showAfter;	// when to show the popup
		int popupType;
		public PopupPresentation(int aShowAfter, int aPopupType) {
			showAfter = aShowAfter;
			popupType = aPopupType;
		}
		
		/**
		 * Throws JSONException when either key is missing or not an integer, which
		 * initPopupPresentationSession catches.
		 */
		public PopupPresentation(JSONObject aObj) throws JSONException {
			showAfter = aObj.getInt("showAfter");
			popupType = aObj.getInt("popupType");
		}
		
		public JSONObject toJSONObject() throws JSONException {
			JSONObject object = new JSONObject();
			object.put("showAfter", showAfter);
			object.put("popupType", popupType);
			return object;
		}
	}
    
}
