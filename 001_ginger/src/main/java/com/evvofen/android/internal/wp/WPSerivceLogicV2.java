/*
 * Manages the word-prediction engine for the service. It builds the prediction factory on a
 * background thread, loads each language's suggestion facade on a loader thread, and routes
 * suggestion, emoji-search, learning and settings calls to the facade of the current language.
 * Loaded facades sit in a cache of at most three, and each has a usage count that decides which
 * one is evicted. A load request that arrives before the factory is ready, or while another load
 * runs, is parked in iPendingLoad and run once that work ends. Load outcomes go to the service
 * through onFinishLoadingWP, load timings are kept in private preferences, and failures are sent
 * as alerts.
 */
package com.evvofen.android.internal.wp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.utils.DiskUtils;
import com.evvofen.android.internal.utils.EmojisUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.wp.ContactsManager;
import com.evvofen.android.internal.view.wp.GingerContact;
import com.evvofen.android.internal.view.wp.Suggestion;
import com.evvofen.android.internal.view.wp.WPPersonalVocabilary;

import dalvik.system.DexClassLoader;

import ginger.wordPrediction.WordPredictionApplication;
import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.IBufferAllocator;
import ginger.wordPrediction.interfaces.IEmojiSearchResult;
import ginger.wordPrediction.interfaces.IPredictionResult;
import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;
import ginger.wordPrediction.interfaces.IWordPredictionApplication;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PersonalVocabularySerializationException;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.interfaces.StandardBufferAllocator;
import ginger.wordPrediction.interfaces.WPContact;
import ginger.wordPrediction.interfaces.WpNativeLibraryManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class WPSerivceLogicV2 {

	protected static final String TAG = "WPSerivceLogicV2";
	protected static final boolean DBG = false;

	public static final String DEFAULT_LANG = "en";
	public static final String DEFAULT_LANG_DICTIONARY = "en-US";
	/**
	 * Set by initFilePaths and the constructor from the service's files directory; being static,
	 * each new instance rewrites them.
	 */
	private static String DEFAULT_LANG_FS_FOLDER;
	private static String DEFAULT_LANG_FS_FOLDER_BASE;

	/**
	 * Locations of earlier dictionary installs; copyDefaultLangFiles deletes them when a language
	 * model file is found in them.
	 */
	private static String OLD_LANG_FS_FOLDER;
	private static String OLD_TEMP_LANG_FS_FOLDER;

	private static final int BUFFER_SIZE = 4096;
	/**
	 * Returned whenever no facade can answer; every such caller receives this same list instance.
	 */
	static final ArrayList<ISuggestion> EMPTY_RESULT = new ArrayList<ISuggestion>();

	/**
	 * Dex library location constants
	 * */
	private static final String WP_ASSETS_DEX_PATH = "NLP";
	private static final String WP_DEX_FILENAME = "wp.apk";
	private static final String WP_INTERNAL_STORAGE_PATH = "dex";
	private static final String WP_OPTIMIZED_DEX_OUTPUT_PATH = "outdex";
	
	/**
	 * Load retry mechanism constants
	 * */
	private static final int WP_LOAD_RETRY_INTERVAL = 10000;
	/**
	 * Cache size cap for iFacadeList; addFacade evicts one facade once three are held.
	 */
	private static final int WP_FACADE_LIMIT = 3;

	byte[] iBytesTemp;

	/**
	 * Fixed prediction result with no suggestions, Prediction mode, an empty last token and no
	 * spacing changes.
	 */
	IPredictionResult EMPTY_RESPONSE = new IPredictionResult() {
		@Override
		public ArrayList suggestions() {
			return EMPTY_RESULT;
		}


		@Override
		public PredictionMode predictionMode() {
			return PredictionMode.Prediction;
		}

		@Override
		public String lastToken() {
			return "";
		}

		@Override
		public boolean isEndOfSentence() {
			return false;
		}

		@Override
		public boolean shouldAddSpaceAfterText() {
			return false;
		}

		@Override
		public boolean shouldRemoveSpaceBeforeLastToken() {
			return false;
		}
	};

	/**
	 * One settings object, given to the factory at initialization and updated by
	 * setAutoReplaceSettings; all four flags start off.
	 */
	ClientSettings mClientSettings = new ClientSettings(false, false, false, false);

	/**
	 * WP interface
	 */
	private IWordPredictionApplication iFactory = null;

	/**
	 * Currently active facade's language
	 */
    private String iCurrentLang = "";

	/**
	 * Holds a list of current active WP facades.
	 * Can hold WP_FACADE_LIMIT number of upmost, setting related facades.
	 * */
    private Map<String, ISuggestionGeneratorFacade> iFacadeList = new ArrayMap<String, ISuggestionGeneratorFacade>();

	/**
	 * Attach usage count to each WP in cache (iFacadeList map)
	 * */
	Map<String, Long> iFacadeListUsageCounter = new ArrayMap<String, Long>();

	/**
	 * Set when a loader thread is started and cleared by that thread when it ends; isLoading tests
	 * it.
	 */
	private Thread iLoadThread;
	/**
	 * Limits failure alerts to one per streak of failed attempts; a successful load resets it.
	 */
	private boolean wpFailureReportSent;
	/**
	 * Time of the latest load attempt, used to throttle loadWPLang; notifyFinishLoadingWP sets it
	 * back to 0, which turns the throttle off.
	 */
	private long lastWPLoadTime;

	/**
	 * Contact handed to the engine whose text form is the name, else the organization, else an
	 * empty string.
	 */
	private class WPContactWithToString extends WPContact {

		public WPContactWithToString(String name, String organization) {
			super(name, organization);
		}
		
		@Override
        public String toString (){
			if (!TextUtils.isEmpty(getName())){
				return getName();
			}
			else if (!TextUtils.isEmpty(getOrganization())) {
				return getOrganization();
			}
			return "";
		}
    }

	private WPService iService;
    /**
     * This field and the fields below are filled by each non-swipe getSuggestions call from the
     * prediction result and read back through the getters; swipe calls leave them as they were.
     */
    private String iLastToken;
   
    private boolean ishouldAddSpaceAfterText;
    private boolean iShouldRemoveSpaceBeforeLastToken;
    private boolean iCopyDefaultLangFilesDone;
    private String[] sAssetsDefaultLangList;
	private PredictionMode iPredictionMode;
	/**
	 * Personal vocabulary wrapper bound to the facade most recently loaded; savePersonalVocabilary
	 * writes through it and clearFacades detaches it.
	 */
	private WPPersonalVocabilary iWpPersonalVocabilary;

	/**
	 * Fallback facade used for emoji search
	 */
	private ISuggestionGeneratorFacade iDefaultFacadeForEmojiSearch;

	/**
	 * Refreshes the engine's contact list whenever the contacts manager finishes loading.
	 */
	ContactsManager.ContactsManagerListener iContactsManagerListener = new ContactsManager.ContactsManagerListener() {
        @Override
        public void onLoadFinished(ArrayList<GingerContact> contactsList) {
            updateWPContacts();
        }
    };
	ContactsManager iContactsManager;
	/**
	 * Load request waiting to run, set when the factory is not ready or a load is running; the
	 * init thread and the loader loop consume it.
	 */
	private WPLang iPendingLoad;

	/**
	 * Gives the default paths their fallback values under the service's files directory; the
	 * constructor may then replace the default-language ones.
	 */
	private void initFilePaths(){
		DEFAULT_LANG_FS_FOLDER_BASE = DEFAULT_LANG_FS_FOLDER = iService.getFilesDir() + "/en";
		OLD_LANG_FS_FOLDER = iService.getFilesDir() + "/en";
		OLD_TEMP_LANG_FS_FOLDER = iService.getFilesDir() + "/en-US";
	}

	/**
	 * Clears stored load timings, sets the paths and contacts manager, and queues the default
	 * language as a pending load. It then starts a thread that prepares the default dictionary and
	 * the factory before running that load.
	 */
	public WPSerivceLogicV2(WPService aService) {
        
		iService = aService;
		GingerAnalytics.init(iService);
        
		// Each instance starts with no load-timing entries left from before.
		getWPSharedPrefForSplunk().edit().clear().commit();
		
		initFilePaths();

		WpNativeLibraryManager.disableNativeLib();
		iContactsManager = ContactsManager.getInstance(iService,iContactsManagerListener);

		String dictionaryPath = DiskUtils.getFilesDir(iService, true) + "/dictionaries/" + DEFAULT_LANG;

		// With content in dictionaries/en and version 3, the target is dictionaries/en/3 and the
		// base is dictionaries/en. Without it, the target is files/en and the base is files/en/3.
		if (Utils.hasContent(dictionaryPath)) {
			DEFAULT_LANG_FS_FOLDER_BASE = dictionaryPath;
			DEFAULT_LANG_FS_FOLDER = DEFAULT_LANG_FS_FOLDER_BASE + "/" + WPSettings.getVersionForLang(DEFAULT_LANG);
		} else {
			DEFAULT_LANG_FS_FOLDER_BASE = DEFAULT_LANG_FS_FOLDER + "/" + WPSettings.getVersionForLang(DEFAULT_LANG);
			DEFAULT_LANG_FS_FOLDER = OLD_LANG_FS_FOLDER;
		}
		// Queued rather than loaded now, since loadWPLang needs the factory that the init thread
		// below creates.
		iPendingLoad = new WPLang(DEFAULT_LANG, DEFAULT_LANG_FS_FOLDER);

		Thread initThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Utils.setThreadName(this);
				long lStartTime = System.currentTimeMillis();
				try {
					// the default language ships in the assets: its files go where downloads go
					copyDefaultLangFiles(DEFAULT_LANG_FS_FOLDER);
					createFactory();
				} catch (Throwable ex) {
					// On any failure in copying or factory creation, the thread ends here without
					// running the pending load.
					return;
				}

				// Reads iPendingLoad at this point, so a later request that replaced the default
				// one is the one loaded.
				if (iPendingLoad != null) {
					loadWPLang(iPendingLoad.lang, iPendingLoad.path, false);
				}
			}
		});
		initThread.setName("initFacadeFactoryThread");
		initThread.start();
	}

	private boolean isLoading() {
		return iLoadThread != null;
	}

	/**
	 * Starts a background load of a language's facade unless it is already current, the factory is
	 * not ready, a load is running, or the last attempt was too recent. It is synchronized so two
	 * callers cannot both start a loader.
	 */
	public synchronized void loadWPLang(final String aLang, final String aLangPath, final boolean aReloadFlag) {

		// Languages are compared by dictionary name, so two language codes that map to one
		// dictionary count as the same.
		final String tLang = WPSettings.getDictionaryForLang(aLang);
		if (tLang.equals(WPSettings.getDictionaryForLang(getCurrentLanguage()))){
			// Still reports completion, so the service gets its callback even when nothing is
			// loaded.
			notifyFinishLoadingWP(tLang);			
			// no need to load, current language is correct
			return;
		}
		
		// Parks the request; only the newest is kept, as each call overwrites iPendingLoad.
		if (!isFactoryCreated() || isLoading()){
			iPendingLoad = new WPLang(tLang, aLangPath);
			return;
		}

		if (isLoading()) {
			// WP is already loading
			return;
		}
		
		// Blocks only while lastWPLoadTime is non-zero and Utils.hasTimePassedInterval reports
		// that 10000 ms have not yet passed since it.
		if (lastWPLoadTime != 0 && !Utils.hasTimePassedInterval(lastWPLoadTime, WP_LOAD_RETRY_INTERVAL)) {
			// WP load was attempted too fast
			return;
		}

		iLoadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Utils.setThreadName(this);
				String lang = tLang;
				String path = aLangPath;
				// k indexes sleepTimes: after each out-of-memory failure with no cached facades, a
				// GC and a longer pause (250, then 750, then 1500 ms) come before the next
				// attempt.
				int k = 0;
				int[] sleepTimes = { 250, 750, 1500 };
				boolean repeat;
				// Each pass tries one load. A continue jumps to the while test with repeat still
				// true, so it retries, while a break or repeat = false ends the loop.
				do {
					repeat = true;
					try {
						lastWPLoadTime = System.currentTimeMillis();
						long lStartTime = System.currentTimeMillis();
						path = loadWPLangImpl(lang, path, aReloadFlag);
						// A success starts a new failure streak, so the next failure is reported
						// again.
						wpFailureReportSent = false;
						lStartTime = System.currentTimeMillis()-lStartTime;
						GingerAnalytics.getInstance().sendTiming(
								GingerAnalytics.WP_CATEGORY,
								lStartTime,
								"Loading time for WP lang facade",
								"lang: " + lang + ", at path: " + path);

					} catch (final Throwable e) {
						if (e instanceof OutOfMemoryError) {
							// Cached facades are released first, and the same language is then
							// retried with the memory they held.
							if (iFacadeList.size() > 0) {
								// Free facades to claim available memory
								if (!wpFailureReportSent) {
									reportOutOfMemoryErrorWithCurrentFacades(lang, path, e);
									wpFailureReportSent = true;
								}
								clearFacades(true);
								continue;
							}
							if (k < sleepTimes.length) {
								// force full system GC
								runGC(sleepTimes[k]);
								k++;
								continue;
							}
							// bail on multiple attempts resulting with no memory
							if (!wpFailureReportSent) {
								// Reached on the fourth out-of-memory failure. Control then falls
								// through to the shared handling below, which ends the loop with
								// an empty language.
								reportOutOfMemoryError(lang, path, e);
								wpFailureReportSent = true;
							}
						} else if (e instanceof PersonalVocabularySerializationException) {
							// Without a vocabulary data file there is nothing to delete, so the
							// loop stops with no further attempt. lang keeps its value for the
							// final callback.
							if (!WPPersonalVocabilary.isDataFileExists(lang, iService)) {
								if (!wpFailureReportSent) {
									reportWPPersonalVocabilaryError(lang, path, e, false);
									wpFailureReportSent = true;
								}
								repeat = false;
								continue;
							}
							// Deletes the stored vocabulary and retries, this time without the
							// saved data.
							WPPersonalVocabilary.deleteDataFile(lang, iService);
							if (!wpFailureReportSent) {
								reportWPPersonalVocabilaryError(lang, path, e, true);
								wpFailureReportSent = true;
							}
							continue;
						}
						// don't use exception message as reason value
						// since it might be of infinate size
						if (e instanceof FileNotFoundException
								&& !wpFailureReportSent) {
							reportFileNotFoundError(lang, path, e);
							wpFailureReportSent = true;
						}
						if (!wpFailureReportSent) {
							reportGeneralWPError(lang, path, e);
							wpFailureReportSent = true;
						}
						// The finish callback then receives an empty language, which also leaves
						// no current facade.
						lang = "";
						break;
					}

					// After a success, a request parked during this load for a different language
					// is loaded next on the same thread.
					if (iPendingLoad != null
							&& !iPendingLoad.lang.equals(lang)) {
						// handle pending load
						lang = iPendingLoad.lang;
						path = iPendingLoad.path;
					} else {
						repeat = false;
					}
				} while (repeat);
				// Cleared before the callback, so a loadWPLang call made from it is not parked as
				// if a load were still running.
				iLoadThread = null;
				iPendingLoad = null;

				notifyFinishLoadingWP(lang);
			}});
		iLoadThread.setName("WP Loader Thread");
		iLoadThread.start();

	}
	
	private SharedPreferences getWPSharedPrefForSplunk() {
		return getWPSharedPrefForSplunk(iService);
	}
	
	/**
	 * Private preferences holding per-language load timings under keys such as en_startLoadTime;
	 * static so callers that only have a Context can read them.
	 */
	public static SharedPreferences getWPSharedPrefForSplunk(Context aContext) {
		return aContext.getSharedPreferences(
				"wp-splunk-data", Context.MODE_PRIVATE);
	}

	/**
	 * The alert lists the cached languages, for example "en, fr, " with a trailing separator, next
	 * to the language being loaded.
	 */
	protected void reportOutOfMemoryErrorWithCurrentFacades(String aLang, String aLangPath, Throwable ex) {
		String langs = "";
		Set<String> langsSet = iFacadeList.keySet();
		for (String lang : langsSet) {
			langs += lang + ", ";
		}
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("reason", "OutOfMemoryErrorWithCurrentFacades");
		dataMap.put("facadeSize:",String.valueOf(iFacadeList.size()));
		dataMap.put("languages", langs);
		dataMap.put("currentLanguage", aLang);
		dataMap.put("langPath", aLangPath);
		dataMap.put("exceptionIs:", (ex != null ? ex.getClass().getSimpleName() : "none"));
		dataMap.put("exceptionMessage:", (ex != null ? Utils.getCleanedJsonString(ex.getMessage()) : "none"));
		SplunkAlert.getInstance().sendAlert("wpLoadFailure", dataMap);
	}

	protected void reportOutOfMemoryError(String aLang, String aLangPath, Throwable ex) {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("reason", "OutOfMemory");
		dataMap.put("currentLanguage", aLang);
		dataMap.put("langPath", aLangPath);
		dataMap.put("exceptionIs:", (ex != null ? ex.getClass().getSimpleName() : "none"));
		dataMap.put("exceptionMessage:", (ex != null ? Utils.getCleanedJsonString(ex.getMessage()) : "none"));
		SplunkAlert.getInstance().sendAlert("wpLoadFailure", dataMap);
	}

	protected void reportWPPersonalVocabilaryError(String aLang, String aLangPath, Throwable ex, boolean aRetry) {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("reason", "WPPersonalVocabilaryError");
		dataMap.put("currentLanguage", aLang);
		dataMap.put("langPath", aLangPath);
		dataMap.put("exceptionIs:", (ex != null ? ex.getClass().getSimpleName() : "none"));
		dataMap.put("exceptionMessage:", (ex != null ? Utils.getCleanedJsonString(ex.getMessage()) : "none"));
		SplunkAlert.getInstance().sendAlert("wpLoadFailure", dataMap);
	}

	protected void reportGeneralWPError(String aLang, String aLangPath, Throwable ex) {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("reason", "Uknown");
		dataMap.put("currentLanguage", aLang);
		dataMap.put("langPath", aLangPath);
		dataMap.put("exceptionIs:", (ex != null ? ex.getClass().getSimpleName() : "none"));
		dataMap.put("exceptionMessage:", (ex != null ? Utils.getCleanedJsonString(ex.getMessage()) : "none"));
		SplunkAlert.getInstance().sendAlert("wpLoadFailure", dataMap);
	}

	/**
	 * Lists the files actually in the language folder, comma-separated, or notes that the folder
	 * is missing, so the alert shows what was present when a file was not found.
	 */
	protected void reportFileNotFoundError(String aLang, String aLangPath, Throwable ex) {
		//check is files in path, if exists, what files
		String filesList = "";
		File fileDic = new File(aLangPath);
		if (!fileDic.exists()) {
			filesList = "folder not exists!";
		} else {			
			String[] langFilesList = fileDic.list();
			for (String file : langFilesList) {
				if (Utils.hasContent(filesList)) {
					filesList += ", ";
				}
				filesList += file;
			}
		}
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("reason", "FileNotFoundError");
		dataMap.put("FilesInFolder", filesList);
		dataMap.put("currentLanguage", aLang);
		dataMap.put("langPath", aLangPath);
		dataMap.put("exceptionIs:", (ex != null ? ex.getClass().getSimpleName() : "none"));
		dataMap.put("exceptionMessage:", (ex != null ? Utils.getCleanedJsonString(ex.getMessage()) : "none"));
		SplunkAlert.getInstance().sendAlert("wpLoadFailure", dataMap);
	}

	/**
	 * Empties the cache and counters and releases every facade, including the generated emoji
	 * fallback. It also clears the current language, so getCurrentFacade returns null until the
	 * next load finishes.
	 */
	protected void clearFacades(boolean aAttachGC) {
		// copy the facades before clearing, the values view would be emptied
		Collection<ISuggestionGeneratorFacade> values = new ArrayList<ISuggestionGeneratorFacade>(iFacadeList.values());
		iFacadeList.clear();
		iCurrentLang = "";
		
        for (ISuggestionGeneratorFacade facade : values) {
            facade.release();
        }

		iFacadeListUsageCounter.clear();

		if (iWpPersonalVocabilary != null){
			// Detaches the vocabulary from the released facade before dropping it.
			iWpPersonalVocabilary.mSuggestionsGenerator = null;
			iWpPersonalVocabilary = null;
		}
		
		if (iDefaultFacadeForEmojiSearch != null){
			iDefaultFacadeForEmojiSearch.release();
			iDefaultFacadeForEmojiSearch = null;
		}
		
		// The loader's out-of-memory path asks for this 100 ms GC pause before it retries.
		if (aAttachGC) {
            runGC(100);
        }
	}

	/**
	 * Requests a collection, then sleeps the given milliseconds to give it time; interruption and
	 * other errors are ignored.
	 */
	private void runGC(int aSleep) {
	    try {
            System.gc();
            Thread.sleep(aSleep);
        } catch (Throwable e) {
            // ignore
        }
    }

	/**
	 * Runs on the loader thread. It reuses the cached facade for the language, or creates and
	 * caches a new one, then binds a fresh personal vocabulary wrapper to it and returns the path
	 * it was given. Factory errors propagate to the loader's retry logic.
	 */
	public String loadWPLangImpl(final String aLang, final String aLangPath, final boolean aReloadFlag) throws Exception {
		// Drops any request parked before this attempt, so the loader's follow-up check only sees
		// requests made during it.
		iPendingLoad = null;
		// Created before the cache check so its stored data can be passed to a newly created
		// facade.
		WPPersonalVocabilary tWpPersonalVocabilary = new WPPersonalVocabilary(aLang, iService, null);

		// Check if facade in cache
		ISuggestionGeneratorFacade suggestionsGenerator = iFacadeList.get(aLang);

		if (suggestionsGenerator == null) {
			long lStartTime = System.currentTimeMillis();
			// End and duration keys are removed before creation, so if creation throws, the
			// preferences hold only the start time for this language.
			Editor editor = getWPSharedPrefForSplunk().edit();
			editor.putLong(aLang + "_startLoadTime", lStartTime);
			editor.putBoolean(aLang + "_withEmoji", true);
			editor.remove(aLang + "_endLoadTime");
			editor.remove(aLang + "_loadingTime");
			editor.commit();
			
			// Every new facade gets the emoji list and a fresh StandardBufferAllocator.
			suggestionsGenerator = iFactory.createSuggestionGenerator(aLangPath, tWpPersonalVocabilary.getWPPData(),  EmojisUtils.getAllEmojiAsStringType(iService)   , getBufferAllocator(), aLang, true);
			long lEndTime = System.currentTimeMillis();
			editor = getWPSharedPrefForSplunk().edit();
			editor.putLong(aLang + "_endLoadTime", lEndTime);
			// A start of 1000 and an end of 3500 store a loading time of 2500 ms.
			editor.putLong(aLang + "_loadingTime", lEndTime - lStartTime);
			editor.commit();
			
			// May evict the least-used cached facade when three are already held.
			addFacade(aLang, suggestionsGenerator);
		}
		// save the personal vocab instance
		iWpPersonalVocabilary = tWpPersonalVocabilary;
		iWpPersonalVocabilary.mSuggestionsGenerator = suggestionsGenerator;
		return aLangPath;
	}


	private IBufferAllocator getBufferAllocator() {
		return new StandardBufferAllocator();
	}

	public String getCurrentLanguage() {		
		return iCurrentLang;
	}

	/**
	 * Returns the shared empty list when there is no current facade or a load is running.
	 * Otherwise it counts the use for eviction, asks for swipe or typed-text suggestions, and
	 * stores the call time in outInfo, which must then be non-null.
	 */
	public ArrayList<ISuggestion> getSuggestions(
			String aText,
			KeyboardSwipeInfo aSwipeInfo,
			PredictionContext aPredictionContext,
			int aMaxCount,
			GetSuggestionsCallInfo outInfo
	) {
		ArrayList<ISuggestion> res = EMPTY_RESULT; 
		ISuggestionGeneratorFacade facade = getCurrentFacade();
		if (facade != null && !isLoading()) {
			// The counter feeds addFacade's eviction choice: a language used 40 times is kept over
			// one used 3 times.
			Long tCount = iFacadeListUsageCounter.get(getCurrentLanguage());
			iFacadeListUsageCounter.put(getCurrentLanguage(), tCount + 1);
		} else {
			return res;
		}

		long t = System.currentTimeMillis();
		// Swipe input goes to getSwipeSuggestions; only typed input updates the last token,
		// prediction mode and spacing flags.
		if (aSwipeInfo != null){
			res = facade.getSwipeSuggestions(aText, aSwipeInfo, aMaxCount, aPredictionContext);
		} else {
			IPredictionResult result = facade.predict(aText, aMaxCount, aPredictionContext);		
			res = result.suggestions();
			iLastToken = result.lastToken();			
			iPredictionMode = result.predictionMode();
			ishouldAddSpaceAfterText = result.shouldAddSpaceAfterText();
			iShouldRemoveSpaceBeforeLastToken = result.shouldRemoveSpaceBeforeLastToken();
		}
		t = System.currentTimeMillis() - t;
		outInfo.callDuration = t;

		return res;
	}

    /**
     * Out parameter for getSuggestions. callDuration is the facade call's wall-clock time in
     * milliseconds and is left unchanged when no facade answered.
     */
    public static class GetSuggestionsCallInfo {
        public long callDuration;
    }

    /**
     * Uses the facade cached for the given language when it supports emoji search, else the
     * fallback from getDefaultFacadeForEmojiSearch. Returns the empty result while loading, for
     * null text, or when no facade is available.
     */
    public IEmojiSearchResult searchEmoji(String aText,
			int aMaxCount, String aLang) {
		EmojiSearchResult res = EmojiSearchResult.EMPTY_RESULT;
		if (isLoading()){
			return res;
		}
		if (aText == null){
			return res;
		}

		ISuggestionGeneratorFacade facade = getFacade(aLang);

		if (facade == null || !facade.supportsEmojiSearch()) {
			facade = getDefaultFacadeForEmojiSearch();
			if (facade == null) {
				return res;
			}
		}
		return facade.searchEmojis(aText, aMaxCount);
	}

	/**
	 * Tries, in order, the generated facade kept from an earlier call, a cached en facade, a
	 * cached en_GB facade, then a newly generated one. Cached facades are returned without being
	 * stored in the field, so clearFacades does not release them twice.
	 */
	private ISuggestionGeneratorFacade getDefaultFacadeForEmojiSearch() {
		if (iDefaultFacadeForEmojiSearch != null) {
			return iDefaultFacadeForEmojiSearch;
		}

		//Try retrieve from loaded facades
		ISuggestionGeneratorFacade tWordPredictionFacadeInfo = iFacadeList.get(DEFAULT_LANG);
		if (tWordPredictionFacadeInfo != null && tWordPredictionFacadeInfo.supportsEmojiSearch()) {
			return tWordPredictionFacadeInfo;
		}
		tWordPredictionFacadeInfo = iFacadeList.get("en_GB");
		if (tWordPredictionFacadeInfo != null && tWordPredictionFacadeInfo.supportsEmojiSearch()) {
			return tWordPredictionFacadeInfo;
		}

		// Kept until clearFacades releases it.
		iDefaultFacadeForEmojiSearch = generateDefaultFacadeForEmojiSearch();

		return iDefaultFacadeForEmojiSearch;
	}

	/**
	 * Builds an emoji-capable facade for the default language from its folder, with empty personal
	 * vocabulary data and the final flag false. Returns null when the factory is missing or the
	 * default language is not downloaded.
	 */
	private ISuggestionGeneratorFacade generateDefaultFacadeForEmojiSearch() {
		if (iFactory == null) {
			return null;
		}

		String langPath = DEFAULT_LANG_FS_FOLDER;
		if (!WPSettings.isLangDownloaded(iService, DEFAULT_LANG)) {
			return null;
		}

		ISuggestionGeneratorFacade suggestionsGenerator = iFactory.createSuggestionGenerator(langPath, "",
				EmojisUtils.getAllEmojiAsStringType(iService), getBufferAllocator(), DEFAULT_LANG, false);

		return suggestionsGenerator;
	}

	public String getLastToken() {
		return iLastToken;
	}

	public boolean shouldAddSpaceAfterText() {
		return ishouldAddSpaceAfterText;
	}

	public boolean shouldRemoveSpaceBeforeLastToken() {
		return iShouldRemoveSpaceBeforeLastToken;
	}
	
	/**
	 * Saves the details of the "learned" corrections into a local file
	 */
	public void savePersonalVocabilary(){
		// Does nothing when no wrapper is set, as before the first load or after clearFacades.
		if (iWpPersonalVocabilary != null){
			iWpPersonalVocabilary.saveToDisk();
		}
	}
	
	/**
	 * Maps each cached language to four comma-joined counts (total, effective, expired and
	 * under-threshold entries), for example "120,100,15,5".
	 */
	public HashMap<String, String> getPersonalVocabularyInfo(){
		HashMap<String, String> vocabilaryInfo = new HashMap<String, String>();
		Set<String> keys = iFacadeList.keySet();
		for (String key : keys) {
			ISuggestionGeneratorFacade facade = iFacadeList.get(key);
			vocabilaryInfo.put(key, facade.getPersonalVocabInfo().amountOfEntries()+","
					+facade.getPersonalVocabInfo().amountOfEffectiveEntries()+","
					+facade.getPersonalVocabInfo().amountOfExpiredEntries()+","
					+facade.getPersonalVocabInfo().amountOfEntriesWithFrequencyUnderThreshold());
		}
		return vocabilaryInfo;
	}
	
	/**
	 * Releases all facades without the GC pause, then the contacts manager.
	 */
	public void release(){
	    clearFacades(false);
	    if (iContactsManager != null) {
	        iContactsManager.release();
	    }
	}

	/**
	 * Builds the engine in-process and initializes it with the shared client settings, the current
	 * contacts and the user's own emails from getUserContact. The init thread calls it after the
	 * default dictionary is in place.
	 */
	protected void createFactory() throws Throwable {
		iFactory = new WordPredictionApplication();
		List<String> list = iContactsManager != null ? iContactsManager.getUserContact().email : new ArrayList<String>();
		if (iFactory != null) {
			List<WPContact> wpContactsList = getWPContacts();
			iFactory.initialize(mClientSettings, wpContactsList, list);
		}
	}
	
	/**
	 * Both checks are needed: the field is assigned before initialize runs, so a non-null factory
	 * may not yet be initialized.
	 */
	private boolean isFactoryCreated() {
		return iFactory != null && iFactory.wasInitialized();
	}

	private ISuggestionGeneratorFacade getCurrentFacade(){		
		return getFacade(getCurrentLanguage());
	}
	
	private ISuggestionGeneratorFacade getFacade(String aLang){
		return iFacadeList.get(aLang);
	}
	
	/**
	 * Below the limit the facade is simply added. At the limit, the entry with the lowest usage
	 * count is released and replaced; because the scan uses <=, ties go to the last such entry in
	 * iteration order. For example, with en=5, fr=2 and de=2, whichever of fr and de is visited
	 * later is removed.
	 */
	private void addFacade(String aLang, ISuggestionGeneratorFacade aSuggestionGeneratorFacade){
		if (iFacadeList.size() < WP_FACADE_LIMIT) {
			iFacadeList.put(aLang, aSuggestionGeneratorFacade);
			iFacadeListUsageCounter.put(aLang, 0L);
		} else {
			Long tLowUsageCounter = Long.MAX_VALUE;
			String langToRemove = "";
			Set<Entry<String, Long>> entrySet = iFacadeListUsageCounter.entrySet();
			for (Entry<String, Long> entry : entrySet) {
				Long tCounter = entry.getValue();
				String tLang = entry.getKey();
				if (tCounter <= tLowUsageCounter) {
					tLowUsageCounter = tCounter;
					langToRemove = tLang;
				}
			}
			// free facade rsources
            iFacadeList.get(langToRemove).release();
			iFacadeList.remove(langToRemove);
			iFacadeListUsageCounter.remove(langToRemove);
			iFacadeList.put(aLang, aSuggestionGeneratorFacade);
			// Starting at zero, an unused newcomer has the lowest possible count at the next
			// eviction.
			iFacadeListUsageCounter.put(aLang, 0L);
		}
	}
	
	/**
	 * Copies the bundled NLP/wp.apk asset into the app's private dex directory, overwriting any
	 * earlier copy. Close errors are swallowed so they cannot hide a copy error.
	 */
	private void copyDexLib() throws IOException {
		
		File currentDir = iService.getDir(WP_INTERNAL_STORAGE_PATH, 0);
		final File dexInternalStoragePath = new File(currentDir, WP_DEX_FILENAME);

		BufferedInputStream bis = null;
		OutputStream dexWriter = null;
		try {
			bis = new BufferedInputStream(iService.getAssets().open(
					WP_ASSETS_DEX_PATH + "/" + WP_DEX_FILENAME));
			dexWriter = new BufferedOutputStream(new FileOutputStream(
					dexInternalStoragePath));
			byte[] buf = new byte[4096];
			int len;
			while ((len = bis.read(buf, 0, BUFFER_SIZE)) > 0) {
				dexWriter.write(buf, 0, len);
			}
		} finally {
			if (dexWriter != null) {
				try {
					dexWriter.close();
				} catch (Throwable e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Throwable e) {
				}
			}
		}
	}

	/**
	 * Loads the engine class from the copied wp.apk with a DexClassLoader, so copyDexLib must have
	 * run first. Optimized output goes to the outdex directory, and this class's loader is the
	 * parent.
	 */
	@SuppressWarnings("unused")
	private void initsuggestionsGeneratorFactory()
			throws ClassNotFoundException,
			InstantiationException, IllegalAccessException,
			NoSuchMethodException, IllegalArgumentException,
			InvocationTargetException {
		File currentDir = iService.getDir(WP_INTERNAL_STORAGE_PATH, 0);
		File dexInternalStoragePath = new File(currentDir, "wp.apk");
		File tOptimizedDexOutputPath = iService.getDir(
				WP_OPTIMIZED_DEX_OUTPUT_PATH, 0);

		DexClassLoader cl = new DexClassLoader(
				dexInternalStoragePath.getAbsolutePath(),
				tOptimizedDexOutputPath.getAbsolutePath(), null,
				getClass().getClassLoader());

		Class<?> clazz = cl
				.loadClass("ginger.wordPrediction.WordPredictionApplication");
		Object wpServiceObj = clazz.newInstance();

		iFactory = (IWordPredictionApplication) wpServiceObj;
		if (iFactory == null) {
			throw new NullPointerException("iFactory returned as null");
		}

	}
	
	/**
	 * Makes sure the bundled en-US dictionary assets are in the target folder. It does nothing
	 * when a version is known, the folder exists and every asset file is there; otherwise it wipes
	 * the base folder and copies every asset again.
	 */
	private void copyDefaultLangFiles(String aLangTargetFolder) throws IOException {
		AssetManager tAssetManager = iService.getAssets();
		// The asset listing is read once per instance and reused.
		if (sAssetsDefaultLangList == null) {
			sAssetsDefaultLangList = tAssetManager.list(DEFAULT_LANG_DICTIONARY);
		}

		boolean tLangFilesExists  = Utils.hasContent(WPSettings.getVersionForLang(DEFAULT_LANG));
		if (tLangFilesExists) {
			tLangFilesExists = new File(aLangTargetFolder).exists();
			if (tLangFilesExists) {
			    for (String aPath : sAssetsDefaultLangList) {
                    if (!new File(aLangTargetFolder+"/"+aPath).exists()){
                        tLangFilesExists = false;
                        break;
                    }                   
                }
			}
		}
		
		
		if (tLangFilesExists){
			// files exists
			return;
		}

		
		// Deleting and recreating the base first removes files left from an earlier copy.
		File langFolderBase = new File(DEFAULT_LANG_FS_FOLDER_BASE);
		DiskUtils.recursiveDelete(langFolderBase);
		langFolderBase.mkdir();

		File langFolder = new File(aLangTargetFolder);
		if (!langFolder.exists()) {
			langFolder.mkdirs();
		}
		for (String tFile : sAssetsDefaultLangList) {
			// Each asset en-US/name becomes target/name.
			InputStream in = tAssetManager.open(DEFAULT_LANG_DICTIONARY + "/" +tFile);
			FileOutputStream out = new FileOutputStream(aLangTargetFolder + "/" +tFile);
			copyAssetFiles(in, out);
		}

		// Clean previous installation's files
		File languageDir = new File(OLD_LANG_FS_FOLDER);
		File languageFile = DiskUtils.findFile(languageDir, DEFAULT_LANG, "language_model.bin");
		if (languageFile != null) {
			// A previous dictionary file was found, clean all files
			DiskUtils.recursiveDelete(languageDir);
		}
		File tempDir = new File(OLD_TEMP_LANG_FS_FOLDER);
		File tempFile = DiskUtils.findFile(tempDir, DEFAULT_LANG_DICTIONARY, "language_model.bin");
		if (tempFile != null) {
			// An temporary full dictionary file was found, clean all files
			DiskUtils.recursiveDelete(tempDir);
		}
	}

	/**
	 * Streams in 4096-byte chunks until the end of input, then closes both streams.
	 */
	private void copyAssetFiles(InputStream aIn, OutputStream aOut) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		while((read = aIn.read(buffer)) != -1){
			aOut.write(buffer, 0, read);
		}
		aIn.close();
		aOut.flush();
		aOut.close();
	}
	
	/**
	 * Every load outcome ends here, including early returns and failures. Clearing lastWPLoadTime
	 * lets the next loadWPLang start at once.
	 */
	private void notifyFinishLoadingWP(String aLang) {
	    lastWPLoadTime = 0;
		iCurrentLang = aLang;
		iService.onFinishLoadingWP(aLang);
	}
	
	public PredictionMode getPredictionMode() {
		return iPredictionMode;
	}

	/**
	 * Notifies the WP that the user has accepted one / some of the ginger correction
	 * @param aGingerCorrections The ginger corrections that the user has accepted 
	 */
    public void notifyWPOnCorrection(String[] aGingerCorrections) {
        if (aGingerCorrections == null) {
            return;
        }
        
        ISuggestionGeneratorFacade facade = getCurrentFacade();
		if (facade != null){
			facade.userAcceptedGingerCorrections(aGingerCorrections);
		}		
	}

	/**
	 * Updates the shared settings object and pushes it only to the current facade; other cached
	 * facades are not called here.
	 */
	public void setAutoReplaceSettings(boolean aAutoReplace, boolean aQuickFix, boolean aAutoSpacing, boolean aEmojiPrediction) {

		mClientSettings.setAutoReplace(aAutoReplace);
		mClientSettings.setQuickFix(aQuickFix);
		mClientSettings.setAutoSpacing(aAutoSpacing);
		mClientSettings.setEmojiPrediction(aEmojiPrediction);
		
		ISuggestionGeneratorFacade facade = getCurrentFacade();
		
		if (facade != null){
			facade.setClientSettings(mClientSettings);
		}
	}

	/**
	 * Clears learned words in every cached facade and removes the stored data folder. It then
	 * binds a new vocabulary wrapper to the current facade when a language is current.
	 */
	public synchronized void clearPersonalVocab() {
		
		Set<Entry<String, ISuggestionGeneratorFacade>> entrySet = iFacadeList.entrySet();
		for (Entry<String, ISuggestionGeneratorFacade> entry : entrySet) {
			final ISuggestionGeneratorFacade value = entry.getValue();
			if (value != null) {
				value.clearPersonalVocab();
			}
		}
		WPPersonalVocabilary.removeEntireDataFolder(iService);
		iWpPersonalVocabilary = null;
		
		final String tCurentLang = getCurrentLanguage();
		ISuggestionGeneratorFacade facade = getCurrentFacade();
		if (facade != null && Utils.hasContent(tCurentLang)) {
			iWpPersonalVocabilary = new WPPersonalVocabilary(tCurentLang, iService, facade);
		}
	}

	/**
	 * Ignored until the factory is initialized, since createFactory passes the contacts at that
	 * point.
	 */
	private void updateWPContacts() {
		List<WPContact> contacts = getWPContacts();		
		if (contacts != null && isFactoryCreated()) {
			try {
				iFactory.changeContacts(contacts);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Converts the manager's contact copy into engine contacts; returns an empty list when there
	 * are no contacts or no manager.
	 */
	private List<WPContact> getWPContacts() {
		if (iContactsManager == null){
			//return an empty list if the contacts manager is null
			return new ArrayList<WPContact>();
		}
		
		List<WPContact> list = new ArrayList<WPContact>();
		ArrayList<GingerContact> contactsListCopy = iContactsManager.getContactsListCopy();
		if (contactsListCopy != null && contactsListCopy.size() > 0) {
			for (GingerContact ginger : contactsListCopy) {					
				WPContactWithToString wpCont = new WPContactWithToString(ginger.name, ginger.organization);
				list.add(wpCont);
			}
		}
		return list;
	}

	/**
	 * Notifies the WP that the user has selected a specific suggestion which WP suggested
	 * @param aSuggestion the suggestion the user selected
	 */
	public void addUserSuggestion(Suggestion aSuggestion) {
		// Ignored when no language is current.
		ISuggestionGeneratorFacade tFacade = getCurrentFacade();
		if (tFacade != null) {
			tFacade.userChoseSuggestion(aSuggestion);
		}
	}
	
	/**
	 * Removes/Unlearns the word for the suggestion if it was added.
	 * @param aSuggestion the suggestion to disable
	 */
	public void disableSuggestion(Suggestion aSuggestion) {
		ISuggestionGeneratorFacade facade = getCurrentFacade();
		if (facade != null) {
			facade.disableSuggestion(aSuggestion);
		}
	}

	/**
	 * Language and path of a parked load request.
	 */
	class WPLang {
		private String lang;
		private String path;
		
		public WPLang(String aLang, String aPath){
			this.lang = aLang;
			this.path = aPath;
		}
	}
}
