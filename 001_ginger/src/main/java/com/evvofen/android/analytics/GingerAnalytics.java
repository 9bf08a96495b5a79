package com.evvofen.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.Utils;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton: init() must run before getInstance(), and release() lets a later init()
 * build a fresh instance.
 */
public class GingerAnalytics {
	
	private final static String TAG = "GingerAnalytics";
	private final static boolean DBG = false;
	
	private static GingerAnalytics self;
	private Context context;
	private final Tracker tracker;
	/**
	 * Captured once at construction, so a later registration change only shows up after release()
	 * and init().
	 */
	private final String mRegisterdUserState;
	public static final String USER_STATE_NORMAL = "anonymous";
	public static final String USER_STATE_CONNECTED = "registered";
	
	static WeakReference<OnUncaughtExceptionListener> mOnUncaughtExceptionListener;
	
	public static String ACTION_BAR_CATEGORY = "Action Bar Usage";
    public static String DICTIOARY_DOWNLOAD_CATEGORY = "Dictionary Download Manager";
    public static String WP_CATEGORY = "Word Prediction";
    
    /**
     * Matched against lowercased exception messages, so entries must stay lowercase.
     */
    final static String[] SILENT_CRASH_FOR_ERROR_TYPES = new String[] {"surface was already locked", "could not read input channel file descriptors from parcel"};

	// Corrections Events
	public static final String CORRECTION_ACCEPT = "Accept Correction";
	public static final String CORRECTION_ACCEPT_ALL = "Accept All Corrections";
	public static final String CORRECTION_REFUSE = "Refuse Correction";
	public static final String CORRECTION_ADD_TO_DICTIONARY = "Add to Personal Dictionary";
	
	// Quick Synonyms Events
	public static final String QUICK_SYNONYMS_CHOOSE = "Choose a Synonym";
	public static final String QUICK_SYNONYMS_EXPAND = "Expand Synonyms view";
	public static final String QUICK_SYNONYMS_VIEW_DEFINITIONS = "View Definitions";
	
	// Rephrase Events
	public static final String REPHRASE_CLICK = "Click on Rephrase button";
	public static final String REPHRASE_CHOOSE_SUGGESTION = "Choose a Rephrase suggestion";
	public static final String REPHRASE_CLICK_NEXT_SENTENCE = "Click on next sentence";
	public static final String REPHRASE_CLICK_PREVIOUS_SENTENCE = "Click on previous sentence";
	public static final String REPHRASE_CLICK_ANOTHER_SENTENCE = "Click on another sentence from text";
	
	// Premium Events
	public static final String PREMIUM_DISPLAY_REPHRASE_BANNER = "Display Rephrase Banner";
	public static final String PREMIUM_CLICK_REPHRASE_BANNER = "Click Rephrase Banner";
	public static final String PREMIUM_DISPLAY_CORRECTION_BANNER = "Display Correction Limit Banner";
	public static final String PREMIUM_CLICK_CORRECTION_LIMIT_BANNER = "Click Correction Limit Banner";
	public static final String PREMIUM_CLICK_HAMBURGER_MENU_BANNER = "Click Hamburger Menu Banner";
	public static final String PREMIUM_CLICK_TRANSLATE_BANNER_NO_PREMIUM = "Click on Translate without being Premium";
	public static final String PREMIUM_CLICK_REPHRASE_REACHING_LIMIT = "Click on Rephrase after reaching limit";
	
	// Workflow Events
	public static final String WORKFLOW_PASTE_EMPTY_TEXT = "Paste text in empty text box";
	public static final String WORKFLOW_SPEAK_EMPTY_TEXT = "Speak in empty text box";
	public static final String WORKFLOW_SPEAK_PRE_FILLED_TEXT = "Speak in pre-filled text box";
	public static final String WORKFLOW_CLICK_COPY_TEXT = "Click on Copy text";
	public static final String WORKFLOW_CLICK_SHARE_TEXT = "Click on Share text";
	


	public interface OnUncaughtExceptionListener
	{
		public void OnUncaughtException(Throwable aException);
	}
		
    private GingerAnalytics(Context c)
    {
        tracker = createTracker(c);
        // The returned application context is discarded, and the context field is never assigned.
        c.getApplicationContext();
        mRegisterdUserState = decideRegisteredUserState();
    }
    
    private String decideRegisteredUserState()
    {
    	return (Pref.getPref().isUserRegistered() ? USER_STATE_CONNECTED : USER_STATE_NORMAL);
    }
    
    /**
	  * Get GingerAnalytics instance
	  * This getInstance() method allows us to safely call GingerAnalytics from any class
	  */
    public static GingerAnalytics getInstance() {
    	if(self == null) {
    		// Ginger analytics not initialized
    		Log.e(TAG,"GingerAnalytics not initialized. Did you forget to call .init()");
    		// Throwing rather than returning null makes a missing init() fail at the call site.
    		throw new IllegalStateException("GingerAnalytics not initialized. Did you forget to call .init()");
    	}
    	return self;
    }
    
    public static void release()
    {
    	self = null;
    }

	/**
	  * Singleton Pattern implemented using static Factory method
	  */
    public static GingerAnalytics init(Context c) {
        // Only the first Context is used; later calls return the existing instance and ignore
        // their argument.
        if (self == null) {
            self = new GingerAnalytics(c);
        }
        return self;
    }
    
    /**
     * This is the top level method that is called in order to log an event.
     * @param category
     * @param action
     * @param label
     * 
     * Returns nothing
     */
    public void sendEvent(String category, String action, String label)
    {
    	// in case category is disabled we don't send it
    	if (isCategoryDisabled(category)) return;

    	// In case the tracking doesn't exist, don't send the event
    	if (checkIfTrackerIsNull()) return;

    	// Otherwise send the event
    	tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setCustomDimension(1, mRegisterdUserState).build());
    }
    
    /**
     * This function is used to send an event belong to "Corrections" category to Google Analytics.
     * @param action could be one of the following consts: CORRECTION_ACCEPT, CORRECTION_ACCEPT_ALL, CORRECTION_REFUSE or CORRECTION_ADD_TO_DICTIONARY
     * @param label the label parameter for Google Analytics. This parameter is optional.
     * 
     * Returns nothing
     */
    public void recordCorrectionsEvent(String action, String label)
    {
    	sendEvent("Correct", action, label);
    }
    
    /**
     * This function is used to send an event belong to "Quick Synonyms" category to Google Analytics.
     * @param action could be one of the following consts: QUICK_SYNONYMS_CHOOSE, QUICK_SYNONYMS_EXPAND or QUICK_SYNONYMS_VIEW_DEFINITIONS
     * @param label the label parameter for Google Analytics. This parameter is optional.
     * 
     * Returns nothing
     */
    public void recordQuickSynonymsEvent(String action, String label)
    {
    	sendEvent("Quick-Synonyms", action, label);
    }
    
    /**
     * This function is used to send an event belong to "Rephrase" category to Google Analytics.
     * @param action could be one of the following consts: REPHRASE_CLICK, REPHRASE_CHOOSE_SUGGESTION, 
     * REPHRASE_CLICK_NEXT_SENTENCE, REPHRASE_CLICK_PREVIOUS_SENTENCE, REPHRASE_CLICK_ANOTHER_SENTENCE
     * @param label the label parameter for Google Analytics. This parameter is optional.
     * 
     * Returns nothing
     */
    public void recordRephraseEvent(String action, String label)
    {
    	sendEvent("Rephrase", action, label);
    }
    
    /**
     * This function is used to send an event belong to "Premium" category to Google Analytics.
     * @param action could be one of the following consts: PREMIUM_DISPLAY_REPHRASE_BANNER,
     * PREMIUM_CLICK_REPHRASE_BANNER, PREMIUM_DISPLAY_CORRECTION_BANNER,
     * PREMIUM_CLICK_CORRECTION_LIMIT_BANNER, PREMIUM_CLICK_HAMBURGER_MENU_BANNER,
     * PREMIUM_CLICK_TRANSLATE_BANNER_NO_PREMIUM, PREMIUM_CLICK_REPHRASE_REACHING_LIMIT
     * @param label the label parameter for Google Analytics. This parameter is optional.
     * 
     * Returns nothing
     */
    public void recordPremiumEvent(String action, String label)
    {
    	sendEvent("Premium", action, label);
    }
    
    /**
     * This function is used to send an event belong to "Workflow" category to Google Analytics.
     * @param action could be one of the following consts: WORKFLOW_PASTE_EMPTY_TEXT, WORKFLOW_SPEAK_EMPTY_TEXT,
     * WORKFLOW_SPEAK_PRE_FILLED_TEXT, WORKFLOW_CLICK_COPY_TEXT, WORKFLOW_CLICK_SHARE_TEXT
     * @param label the label parameter for Google Analytics. This parameter is optional.
     * 
     * Returns nothing
     */
    public void recordWorkflowEvent(String action, String label)
    {
    	sendEvent("Workflow", action, label);
    }
    
    /**
     * This wrapper to send an event.
     * @param category
     * @param action
     * @param label
     * @param value
     */
    public void sendEvent(String category, String action, String label, Long value) {

    	// in case category is disabled we don't send it
    	if (isCategoryDisabled(category)) return;
    	
    	// In case the tracking doesn't exist, don't send the event
    	if (checkIfTrackerIsNull()) return;

    	// Otherwise send the event
    	if (value != null) {
    		// Custom dimension 1 carries the user state on every hit type this class sends, so
    		// keep that index consistent across all senders.
    		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).setCustomDimension(1, mRegisterdUserState).build());
    	} else {
			tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setCustomDimension(1, mRegisterdUserState).build());
    	}
    }
    
    public void setScreenName(String aScreenName)
    {
    	if(checkIfTrackerIsNull()) 
    		return;
    	
        // Sets the screen name on the tracker itself, so it also applies to later hits sent by
        // this tracker.
        tracker.setScreenName(aScreenName);
        tracker.send(new HitBuilders.ScreenViewBuilder()
				.setCustomDimension(1, mRegisterdUserState)
				.build());

    }
    
    public void sendActivityStart(Activity aActivity)
    {
        // Uses the static GoogleAnalytics instance directly and does not depend on this tracker or
        // the disabled-category list.
        GoogleAnalytics.getInstance(aActivity).reportActivityStart(aActivity);
    }
    
    public void sendActivityStop(Activity aActivity)
    {
        GoogleAnalytics.getInstance(aActivity).reportActivityStop(aActivity);
    }
    
    public void sendTiming(String aCategory, long aInterval,String aRVarName, String aLabel)
    {
    	// in case category is disabled we don't send it
    	if (isCategoryDisabled(aCategory)) return;
    	
    	if (checkIfTrackerIsNull()) return;
    	
    	tracker.send(new HitBuilders.TimingBuilder()
    	.setCategory(aCategory)
    	.setValue(aInterval)
    	.setVariable(aRVarName)
    	.setLabel(aLabel)
    	.setCustomDimension(1,  mRegisterdUserState)
    	.build());
    }
    
    private boolean checkIfTrackerIsNull()
    {
    	// In case the tracking doesn't exist, don't send the event
    	if (tracker == null){
    		Log.d(TAG, "Tracker not exist!");
    		return true;
    	}
    	
    	return false;
    }
    
    public static void addOnUncaughtExceptionListener(OnUncaughtExceptionListener aListener)
    {
    	// Only one listener is kept; each call replaces the previous one, and it is held weakly,
    	// so the caller must keep a strong reference.
    	mOnUncaughtExceptionListener = new WeakReference<GingerAnalytics.OnUncaughtExceptionListener>(aListener);
    }
    
    private void notifyOnUncaughtException(Throwable aException)
    {
    	if (mOnUncaughtExceptionListener != null){
    		OnUncaughtExceptionListener listener = mOnUncaughtExceptionListener.get();
    		if (listener != null){
    			// A failure inside the listener is swallowed so that it cannot stop the crash
    			// handling that follows.
    			try{
    				listener.OnUncaughtException(aException);
    			}catch(Exception ex){
	    			ex.printStackTrace();
	    		}
    		}
    	}
    }
    
    /**
     * This is an inner class, so it needs an enclosing instance; notifyOnUncaughtException is
     * called on that instance.
     */
    public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler
    {
    	private Thread.UncaughtExceptionHandler defaultUEH;
    	
    	public CustomExceptionHandler() 
    	{
    		// Captures whatever handler was installed when this object was built, so it can chain
    		// to it later.
    		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    	}
    	
    	@Override
    	public void uncaughtException(Thread aThread, Throwable aException) 
    	{	
    		notifyOnUncaughtException(aException);
    		boolean isSilent = false;
    		// Only RuntimeException messages are checked; any other Throwable is never treated as
    		// silent.
    		if (aException instanceof RuntimeException){
    			String exString = aException.getMessage();
	    		if (Utils.hasContent(exString)){
	    			exString = exString.toLowerCase();
	    			for (String silentCrashErrorType : SILENT_CRASH_FOR_ERROR_TYPES) {
	    				if (exString.contains(silentCrashErrorType)) {
	    					isSilent = true;
	    					break;
	    				}
	    			}
	    		}
    		}
    		
	    	// Runs before the process exits or the default handler runs, so the report is
	    	// attempted in both cases.
	    	SplunkAlert.getInstance().reportUncaughtException(aException, isSilent);
	    		
    		if (isSilent){
    			//silently kill current process
    			System.exit(2);	
    		}else{
    			//use the default handler. this will cause the standard 
    			//crash pop up of android (force close)
    			defaultUEH.uncaughtException(aThread, aException);	
    		}
    	}
    }
    
    synchronized Tracker createTracker(Context aContext) {
    	GoogleAnalytics analytic = GoogleAnalytics
                .getInstance(aContext);
    	
    	final Tracker t = analytic.newTracker(aContext.getString(R.string.KAnalyticsTrackingID));
    	t.enableAdvertisingIdCollection(true);
    	// aIsRelease is always false here, so only the branch that installs CustomExceptionHandler
    	// directly is used.
    	setUncaughtException(aContext, t, false);
        
    	return t;
    }
    
    private void setUncaughtException(Context aContext, Tracker aTracker, boolean aIsRelease)
    {
    	if (aIsRelease)
    	{
	    	Thread.setDefaultUncaughtExceptionHandler( new ExceptionReporter( aTracker, new CustomExceptionHandler(), aContext) );
	    		
	    	/* A method that tells GA to catch uncaught app exceptions. */
	    	aTracker.enableExceptionReporting(true);
    	} else {
    		Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	    	// The instanceof test stops a second init from wrapping our own handler again, which
	    	// would notify listeners twice.
	    	if (defaultUEH == null || !(defaultUEH instanceof CustomExceptionHandler)){
	    		Thread.setDefaultUncaughtExceptionHandler( new CustomExceptionHandler());
	    	}	
    	}
    }
    
    /**
     * Matching is exact and case-sensitive; null is never disabled. ACTION_BAR_CATEGORY and
     * DICTIOARY_DOWNLOAD_CATEGORY hold values listed here, so their events are always dropped.
     */
    private boolean isCategoryDisabled(String category) {
    	// specific categories can be disabled here if we want them not to be sent, regardless of 
    	// actual event logging we're doing in other places in the code
    	if (category != null && category.equals("Usage")) return true;
    	if (category != null && category.equals("GingerKeyboardUsage")) return true;
    	if (category != null && category.equals("Action Bar Usage")) return true;
    	if (category != null && category.equals("GingerKeyboardRephrase")) return true;
    	if (category != null && category.equals("Settings")) return true;
    	if (category != null && category.equals("AppFirstLaunch")) return true;
    	if (category != null && category.equals("SettingsScreens")) return true;
    	if (category != null && category.equals("Dictionary Download Manager")) return true;
    	if (category != null && category.equals("Installation funnel")) return true;
    	if (category != null && category.equals("GingerKeyboardFirstOpened")) return true;
    	if (category != null && category.equals("GingerIsEnabled")) return true;
    	if (category != null && category.equals("Registration funnel")) return true;
    	if (category != null && category.equals("GingerNotEnabled")) return true;
    	return false;
    }
}
