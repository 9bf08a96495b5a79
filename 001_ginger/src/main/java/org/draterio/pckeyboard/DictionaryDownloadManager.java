/*
 * Downloads per-language keyboard dictionaries into the app's files directory and tracks them in
 * three shared queues: the active queue mRequests, mRequestsInLongTerm for deferred requests, and
 * mRequestsWeGaveUp. fillPendingRequests, addDownloadRequest and the connectivity receiver add
 * requests, then startDownloaderTaskIfNeeded starts at most one DictionaryDownloaderTask. The task
 * takes the head of the active queue through performDownload and downloadFromUrlAddress,
 * broadcasts progress and status intents, and on success tells the listener and removes old
 * versions. onPostExecute chains a fresh task while requests remain and a network is up.
 * Keyboard-usage callbacks move long-term requests back once a day has passed, and they show any
 * dialog that was held back.
 */
package org.draterio.pckeyboard;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerHttpException;
import com.evvofen.android.internal.settings.GingerLocale;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.utils.Decompress;
import com.evvofen.android.internal.utils.DiskUtils;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.combinedime.DictionaryFileDescriptor;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.dorsabex.android.inputmethod.japanese.session.MozcJNI;
import org.draterio.pckeyboard.ginger.CombinedInputMethodService;

public class DictionaryDownloadManager implements CombinedInputMethodService.OnKeyboardUsageListener {

	public static final String TAG = "DictionaryDownloadManager";
	private static final boolean DBG = false;
	/**
	 * Broadcast action for progress, with extras "language" and "percent": 0 to 100 while a
	 * download runs, 100 on success, -1 when a download stops or fails.
	 */
	public static final String LANGUAGE_DICTIONARY_DOWNLOADED = "org.draterio.pckeyboard.dictionary_downloaded";
	/**
	 * Broadcast action for state changes, with extras "language" and "status" holding one of the
	 * start, done or stop values below.
	 */
	public static final String LANGUAGE_DICTIONARY_STATUS = "org.draterio.pckeyboard.dictionary_status";
	private static final boolean COPY_ENGLISH_DICT = false;
	/**
	 * Wi-Fi and other-network timeouts in milliseconds; downloadFromUrlAddress uses the chosen
	 * value for both the connect timeout and the read timeout.
	 */
	private static final int NETWORK_WIFI_TIMEOUT = 12000;
	private static final int NETWORK_3G_TIMEOUT = 18000;
	/**
	 * 100 * 1024 = 102,400 bytes; a declared content length below this is rejected before any data
	 * is read.
	 */
	private static final int MIN_DICT_VALID_FILESIZE = 100 * 1024;
	public static final int ST_REQUEST_TRY_COUNT = 3;
	/**
	 * Pause in milliseconds between short-term retries of the same request in doInBackground.
	 */
	public static final long ST_DELAY_INTERVAL = 1000;
	public static final String DOWNLOAD_START_NOTIFICATION = "start";
	public static final String DOWNLOAD_DONE_NOTIFICATION = "done";
	public static final String DOWNLOAD_STOP_NOTIFICATION = "stop";
	public static final int LT_REQUEST_MAX_AMOUNT = 5;
	/**
	 * 86,400,000 ms is 24 hours; onKeyboardUsage moves a long-term request back to the active
	 * queue only after this much time has passed since its mTriedAt.
	 */
	public static final long LT_REQUEST_INTERVAL = 86400000;
	/**
	 * Matched exactly against the Content-Type header, so a value with added parameters does not
	 * match and the download fails.
	 */
	static final Set<String> VALID_DICTS_CONTENT_TYPES = new HashSet<String>(Arrays.asList("image/jpeg", "application/octet-stream"));
	public static final String LOCAL_FOLDER_PATH = "/dictionaries/";
	/**
	 * These queues are static, so all instances share them; every constructor call replaces them
	 * with empty vectors.
	 */
	static Vector<DictionaryDownloadRequest> mRequests;
	static Vector<DictionaryDownloadRequest> mRequestsInLongTerm;
	static Vector<DictionaryDownloadRequest> mRequestsWeGaveUp;
	/**
	 * Details of the most recent failure, kept so the final-failure report can name the URL, the
	 * language and the error.
	 */
	private String iLastUrl = ""; 
	private String iLastLanguageCode = "";
	private String iLastError = "";
	/**
	 * Set by performDownload after both Japanese files arrive; doInBackground reads it to decide
	 * whether to load the native engine.
	 */
	private boolean iJustDownloadedJap = false;
	private LatinIME mLatinIME;
	private Context mContext;
	private BroadcastReceiver mConnactivityChangeReceiver;
	/**
	 * Static, so the Japanese-file failure is recorded at most once per process, whatever the
	 * number of manager instances.
	 */
	static boolean isAlreadyNotifiedJapFailure = false;
	public static final String JAPANESE_SYSTEM_DICTIONARY_URL = "http://downloads.dictionary-host.example/mobile/keyboard_dics/ja/jap_system_dictionary.dat";
	public static final String JAPANESE_CONNECTION_URL = "http://downloads.dictionary-host.example/mobile/keyboard_dics/ja/jap_connection_data.dat";
	public static final String DICTIONARIES_FOLDER_URL = "http://downloads.dictionary-host.example/mobile/keyboard_dics";
	/**
	 * Exact byte sizes the two Japanese files must have; checkJapaneseFiles treats any other
	 * length as not ready.
	 */
	private static final long JAPANESE_DICTIONARY_FILE_LENGTH = 14057464;
	private static final long JAPANESE_CONNECTION_FILE_LENGTH = 1836388;
	/**
	 * Message kept by showDialog when no window can host a dialog yet; onKeyboardUsage shows it on
	 * the first keyboard use.
	 */
	private String iPandingUserMessage = null;
	private boolean iKeyboardUsageOccurred = false;
	/**
	 * True while the current request is on its last short-term try, so the detailed failure
	 * analytics are sent only once per round of tries.
	 */
	private boolean iLastRetry = false;
	/**
	 * Counts tries for the current request; reset to 1 for each task and reported with a
	 * successful download.
	 */
	private int iNumberOfAttempts = 0;
	
	DictionaryDownloadManagerListener mDictionaryDownloaderListener;
	
	/**
	 * Callback raised on the task thread after a dictionary is saved, with the language code and
	 * the path from getLocalFile.
	 */
	public static interface DictionaryDownloadManagerListener {
		void onDictionaryLoaded(String localePath, String dictFilePath);
	}
	
	/**
	 * Non-null while a task is pending or running; onPostExecute clears it, and
	 * isDownloaderTaskRunning depends on that.
	 */
	DictionaryDownloaderTask mDownloaderTask;
	

	/**
	 * ctor
	 * 
	 * @param c
	 * @param latinIME
	 * @param dictionaryDownloaderListener - update the DictionaryManager as soon as a language is loaded
	 */
	DictionaryDownloadManager(Context c, LatinIME latinIME, DictionaryDownloadManagerListener dictionaryDownloaderListener) {

		getFilesDir(c);
		this.mContext = c;
		this.mLatinIME = latinIME;

		// Resetting the shared queues here drops requests held by any earlier instance.
		mRequests = new Vector<DictionaryDownloadRequest>();
		mRequestsInLongTerm = new Vector<DictionaryDownloadRequest>();
		mRequestsWeGaveUp = new Vector<DictionaryDownloadRequest>();
		
		mDictionaryDownloaderListener = dictionaryDownloaderListener;
		
		// Passing true means that a request queued now marks the task as user-started, so a lack
		// of disk space brings up a dialog.
		fillPendingRequests(true);
		
		IntentFilter internetIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Each connectivity change that leaves a network connected or connecting re-scans the
		// selected languages and restarts the queue; errors are logged so that the receiver never
		// throws.
		mConnactivityChangeReceiver = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				try {
					if (connectivityAvailable(context)) {
						fillPendingRequests(false);
					}
				} catch (Throwable t) {
					Log.e(TAG, "unable to checkInternetConnectivity() on onReceive() ServicesChanges event", t);
				}
			}
		};
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.mContext.registerReceiver(mConnactivityChangeReceiver,	internetIntentFilter, Context.RECEIVER_EXPORTED);
		} else {
			this.mContext.registerReceiver(mConnactivityChangeReceiver,	internetIntentFilter);
		}
		// Registration happens only if the service instance exists at this point; otherwise this
		// manager never receives onKeyboardUsage, and long-term requests are not resumed by
		// keyboard use.
		CombinedInputMethodService combinedServices = CombinedInputMethodService.getInstance();
		if (combinedServices != null) {
			combinedServices.addOnKeyboardUsageListener(this);
		}
	}

	/**
	 * True when settings map the code to a dictionary, or when the code exactly equals an entry of
	 * the locale code list.
	 */
	public static boolean doesLanguageHaveDictionary(String lang) {
		if (WPSettings.doesLanguageHaveDictionary(lang)) {
			return true;
		}
		
		for (int i = 0; i < GingerLocale.mCodesWithDictionaries.length; i++) {
			if (lang.equals(GingerLocale.mCodesWithDictionaries[i])) {
				return true;
			}
		}
		
		return false;
	}	

	/**
	 * Marks a mapped language as downloaded when its version folder already holds at least one
	 * file; any error is swallowed and the language stays unmarked.
	 */
	public void checkIfDictionaryAlreadyRegistered(String lang) {		
		if (WPSettings.isLangDownloaded(mContext, lang))
			return;
		try {
			String path = DiskUtils.getFilesDir(mContext, true) + LOCAL_FOLDER_PATH + lang + '/' + WPSettings.getVersionForLang(lang);
			File f = new File(path);
			if (f.exists() && f.isDirectory()) {
				File[] fList = f.listFiles();
				if (fList != null && fList.length > 0)
					WPSettings.saveLangOnDownloadComplete(mContext, lang);
			}
		} catch (Throwable t) { }
	}

	private static File getFilesDir(Context c) {
		return DiskUtils.getFilesDir(c, true);
	}

	/**
	 * Queues a request for each selected language that has a dictionary but no local file,
	 * skipping any language already in one of the three queues, so given-up or deferred languages
	 * are not re-added here.
	 */
	public void fillPendingRequests(boolean fromCtor) {
		String[] languageCodes = getLanguageCodesFromSharedPrefs();

		boolean newRequestWasAdded = false;
		for (int i = 0; languageCodes != null && i < languageCodes.length; i++)
			if (doesLanguageHaveDictionary(languageCodes[i])) {
				if(!dictionaryExists(mContext,languageCodes[i]))
				{
					if (!isExistingRequest(languageCodes[i])) {
						DictionaryDownloadRequest cdr = DictionaryDownloadRequest.fromLanguage5Code(languageCodes[i]); 
						mRequests.add(cdr);
						newRequestWasAdded = true;
					}
				}
			}
		startDownloaderTaskIfNeeded();
		// New requests exist only if the active queue is non-empty, so startDownloaderTaskIfNeeded
		// has left mDownloaderTask non-null; the flag may land on a task that is already running.
		if (newRequestWasAdded && fromCtor) {
			mDownloaderTask.mExecutedViaUserAction  = true;
		}
	}

	/**
	 * Converts the code to its mapped dictionary code first, so that it matches the code the
	 * request was stored under.
	 */
	public boolean isDictionaryBeingDownloaded(String String5Code) {
		if (WPSettings.doesLanguageHaveDictionary(String5Code))
			String5Code = WPSettings.getDictionaryForLang(String5Code);
		return isExistingRequest(String5Code);
	}

	/**
	 * Checks all three queues; a language in any one of them counts as already requested.
	 */
	private boolean isExistingRequest(String String5Code) {
		return isRequestExistsInList(String5Code, mRequests) || isRequestExistsInList(String5Code, mRequestsInLongTerm) || isRequestExistsInList(String5Code, mRequestsWeGaveUp);
	}

	private boolean isRequestExistsInList(String String5Code, Vector<DictionaryDownloadRequest> requestList) {
		return getRequestFromList(String5Code, requestList) != null;
	}

	/**
	 * Removes only the first entry whose language code matches and returns it, or null when none
	 * matches.
	 */
	private DictionaryDownloadRequest removeRequestFromList(String String5Code, Vector<DictionaryDownloadRequest> requestList) {
		DictionaryDownloadRequest cdr = getRequestFromList(String5Code, requestList);
		if (cdr != null) 
			requestList.remove(cdr);
		return cdr;
	}
	
	/**
	 * Linear scan under the list's lock with exact code matching; a null list or null code yields
	 * null.
	 */
	private static DictionaryDownloadRequest getRequestFromList(String String5Code, Vector<DictionaryDownloadRequest> requestList) {
		if (requestList != null && String5Code!= null) {
			synchronized (requestList) {
				for (int i = 0; i < requestList.size(); i++) {
					if (requestList.get(i).mLanguage5Code.equals(String5Code))
						return requestList.get(i);
				}
			}
		}
		return null;
	}

	private boolean isDownloaderTaskRunning() {
		return mDownloaderTask != null;
	}

	/**
	 * The null arguments are ignored, because doInBackground reads the shared queues instead of
	 * its parameters.
	 */
	private void startDownloaderTask() {
		mDownloaderTask = new DictionaryDownloaderTask();
		mDownloaderTask.execute(null,null,null);	
	}

	public static String getLocalDictionariesDirectory(Context c) {
		// java.io.File collapses the doubled separator, so this resolves to <files>/dictionaries/.
		return getFilesDir(c) +  "//dictionaries/"; 
	}
	
	/**
	 * Plain languages use a single file, for example "fr" gives dictionaries/fr/main.dict; mapped
	 * languages point to the folder dictionaries/<dictionary code>/<version>.
	 */
	public static String getLocalFile(Context c, String lang) {
		if (!WPSettings.doesLanguageHaveDictionary(lang)) {
			return getFilesDir(c) +  "//dictionaries/" + lang + "/main.dict";
		} else {
			return getFilesDir(c) +  "//dictionaries/" + WPSettings.getDictionaryForLang(lang) +"/" + WPSettings.getVersionForLang(lang);
		}
	}
	
	/**
	 * For "ja" the answer comes from the native engine's load state and not from files, so a load
	 * error also counts as existing and stops any further download.
	 */
	public static boolean dictionaryExists(Context c,String String5Code){

		String mainHebrewFile = null;
		if(String5Code.equals("ja")){
			return MozcJNI.isMozcNativeLoaded() || MozcJNI.isMozcNativeErrorOnLoading();
		} else if(isOldHebrew(String5Code) || String5Code.equals("ka")){
			mainHebrewFile =  getFilesDir(c) +  "//dictionaries/" + String5Code + "/main0.dict";
			if (new File(mainHebrewFile).exists()){
				mainHebrewFile =  getFilesDir(c) +  "//dictionaries/" + String5Code + "/main1.dict";
				if(new File(mainHebrewFile).exists()){
					return true;
				}else return false;
			}
		}
		return new File(getLocalFile(c,String5Code)).exists();
	}

	/**
	 * Returns null when nothing is selected; otherwise splitting "en,fr," gives ["en","fr"],
	 * because split drops the trailing empty entry.
	 */
	private String[] getLanguageCodesFromSharedPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String languages = getSelectedLanguages(prefs,true);
		if ((languages == null || languages.length() < 1))
			return null;
		return languages.split(",");
	}

	/**
	 * Removes Japanese and Chinese from the list, for example "en,ja,fr" becomes "en,fr"; the
	 * missing-key default passes through the same replacements.
	 */
	public static String getSelectedLanguages(SharedPreferences preferences, String defaultValue) {
		return preferences.getString("selected_languages", defaultValue).replace(",ja", "").replace("ja,", "").replace("ja", "").replace(",zh", "").replace("zh,", "").replace("zh", "");
	}
	
	/**
	 * With add_comma, each code is followed by a comma, so "en,fr" becomes "en,fr,"; an empty
	 * selection returns "" in either case.
	 */
	public static String getSelectedLanguages(SharedPreferences prefs, boolean add_comma) {
		String languagesStr = "";	
		String languages = getSelectedLanguages(prefs,""); 
		if(languages.length() == 0)
			return "";
		if(add_comma) {
			String[] splitedSelectedLang = languages.split(",");
			for(int i=0;i < splitedSelectedLang.length;i++){
				languagesStr += splitedSelectedLang[i] + ",";
			}
			languages = languagesStr; 
		}
		return languages;
	}

	/**
	 * A descriptor is usable only if it exists, has an open fd and has a non-zero length.
	 */
	static boolean checkFd(DictionaryFileDescriptor dict) {
		if (dict == null)
			return false;
		if (dict.fd == null)
			return false;
		if (dict.length == 0)
			return false;
		
		return true;
	}

	/**
	 * One descriptor object is reused: it is closed after each check, and the connection file is
	 * opened only if the system dictionary passed.
	 */
	private static boolean checkJapaneseDescriptors(Context context) {
		DictionaryFileDescriptor dict = new DictionaryFileDescriptor();
		dict.getDictionaryFromPath(getFilesDir(context) + "/dictionaries/ja/system_dictionary.dat");
		boolean isSucceed = checkFd(dict);
		dict.close();
		if (isSucceed) {
			dict.getDictionaryFromPath(getFilesDir(context) + "/dictionaries/ja/connection.dat");
			isSucceed = checkFd(dict);
			dict.close();
		}
		return isSucceed;
	}
	
	/**
	 * Checks the cheap existence and size test first, and opens descriptors only when it passes.
	 */
	public static boolean areJapaneseFilesReady(Context context) {
		if (checkJapaneseFiles(context)) {
			return checkJapaneseDescriptors(context);
		} else {
			return false;
		}
	}

	/**
	 * Both files must exist and match their exact expected lengths, so a partial or resized file
	 * counts as not ready.
	 */
	private static boolean checkJapaneseFiles(Context context) {
		File Connection = new File(getFilesDir(context) + "/dictionaries/ja/connection.dat");
		File SystemDic = new File(getFilesDir(context) + "/dictionaries/ja/system_dictionary.dat");
		if(Connection.exists() && SystemDic.exists()){
			if(SystemDic.length() != JAPANESE_DICTIONARY_FILE_LENGTH){
				return false;
			}
			if(Connection.length() != JAPANESE_CONNECTION_FILE_LENGTH){
				return false;
			}
		}
		else{
			return false;
		}
		return true;
	}
	
	/**
	 * Removes matching entries from the active queue; the result is always false.
	 */
	private boolean removeTaskByLang(String string5Code) {
		for (int i = 0; i < mRequests.size(); i++) {
			if (mRequests.get(i).mLanguage5Code.equals(string5Code)) {
				mRequests.remove(i);
			}
		}
		return false;
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 seconds, blocking the calling task thread until
	 * both files pass the checks.
	 */
	public void handleJapaneseDownload() {
		int counter = 0;
		while (!areJapaneseFilesReady(mContext) && counter < 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			counter++;
		}
		
		if(!areJapaneseFilesReady(mContext)){
			sendBI_CouldNotAccessJapaneseFiles();
		}else {
			// The native engine is loaded with a ".mozc" data folder inside the app's data
			// directory.
			ApplicationInfo app_info = mContext.getApplicationInfo();
	        File data_dir = new File(app_info.dataDir, ".mozc");
	        MozcJNI.load(mContext, data_dir.getAbsolutePath());
		}
	}
	
	private void sendBI_KeyboardDictionaryDownloadFailure(String url,String language,String error){
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("url", url);
		para.put("error", error);
		para.put("languageCode", language);
	}
	
	private void sendBI_CouldNotAccessJapaneseFiles(){
		// Guarded by the static flag, so only the first failure in the process is handled.
		if(!isAlreadyNotifiedJapFailure){
			HashMap<String, String> para = new HashMap<String, String>();
			para.put("KeyboardInitializationError", "Japanese Keyboard");
			isAlreadyNotifiedJapFailure = true;
		}
	}
	
	/**
	 * The percent is not clamped here; callers pass 0 to 100, or -1 to signal a stop.
	 */
	protected void  sendUpdateOnDownload(String lang,int percent){
		Intent intent = new Intent(LANGUAGE_DICTIONARY_DOWNLOADED);
		intent.putExtra("language", lang);
		intent.putExtra("percent", percent);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Uses the active network only; no active network, or one that is neither connected nor
	 * connecting, returns false.
	 */
	protected static boolean connectivityAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Picks the destination folder and file names for the request's language and returns true only
	 * if every required file was saved.
	 */
	public  boolean performDownload(DictionaryDownloadRequest cdr)
	{
		Log.d(TAG, "performDownload:" + cdr.mLanguage5Code);
		String dir;
		String filePath;
		boolean isFinished;
		// Plain languages save into dictionaries/<code>; mapped languages save into a per-version
		// subfolder, for example dictionaries/<code>/<version>.
		if (!WPSettings.doesLanguageHaveDictionary(cdr.mLanguage5Code)) {
			dir = getFilesDir(mContext) + "//dictionaries/" + cdr.mLanguage5Code;
		} else {
			dir    = getFilesDir(mContext) + "//dictionaries/" + cdr.mLanguage5Code     +"/" + WPSettings.getVersionForLang(cdr.mLanguage5Code);
		}
		//special case for Georgian: the main dict is split into two files (main0/1.dict)
		if (isOldHebrew(cdr.mLanguage5Code) || cdr.mLanguage5Code.equals("ka")) {
			filePath = getFilesDir(mContext) + "//dictionaries/" + cdr.mLanguage5Code     +"/main0.dict";
			// The two parts are fetched in order, and main1 is requested only after main0
			// succeeds; main1's result is then returned.
			isFinished = downloadFromUrlAddress(cdr.mLanguage5Code,cdr.mSecondLang,cdr.mUrlAddress+"main0.dict", dir, filePath);
			if(isFinished){
				filePath = getFilesDir(mContext) +  "//dictionaries/" + cdr.mLanguage5Code   +"/main1.dict";
				isFinished = downloadFromUrlAddress(cdr.mLanguage5Code,cdr.mSecondLang,cdr.mUrlAddress+"main1.dict", dir, filePath);
				return isFinished;
			}
		} 
		
		if(cdr.mLanguage5Code.equals("ja")){ //Japanese (mozc) needs two files
			// Files that already have the exact expected sizes count as done, so nothing is
			// downloaded again.
			if(checkJapaneseFiles(mContext)){
				return true;
			} else{
				// The Japanese files come from fixed URLs; secondLang is null, so progress is
				// broadcast under "ja".
				isFinished = downloadFromUrlAddress("ja",null,JAPANESE_CONNECTION_URL, dir, getFilesDir(mContext) +  "//dictionaries/" + cdr.mLanguage5Code +"/connection.dat");
				if(isFinished){
					isFinished = downloadFromUrlAddress("ja",null,JAPANESE_SYSTEM_DICTIONARY_URL, dir, getFilesDir(mContext) +  "//dictionaries/" + cdr.mLanguage5Code     +"/system_dictionary.dat");
					iJustDownloadedJap = isFinished;
					return isFinished;
				}
			}
			return false;
		}
		if (WPSettings.doesLanguageHaveDictionary(cdr.mLanguage5Code)) {
			// The trailing slash names a folder: downloadFromUrlAddress saves tmp.zip and unpacks
			// it into this path.
			filePath = getFilesDir(mContext) + "//dictionaries/" + cdr.mLanguage5Code  +"/" + WPSettings.getVersionForLang(cdr.mLanguage5Code) + "/"; //dir/ - means that we ask to download and unzip data
			return downloadFromUrlAddress(cdr.mLanguage5Code,cdr.mSecondLang,cdr.mUrlAddress, dir, filePath);
		} else {
			filePath = getFilesDir(mContext) + "//dictionaries/" + cdr.mLanguage5Code + "/main.dict";
			return downloadFromUrlAddress(cdr.mLanguage5Code,cdr.mSecondLang,cdr.mUrlAddress,dir,filePath);
		}
	}

	private String copyEnglishDictionary() {
		String localFile = getLocalFile(mContext, "en");
		File targetFile = new File(localFile);
		if (!targetFile.getParentFile().exists()) {
			boolean isOk = targetFile.getParentFile().mkdirs();
			if (!isOk) {
				Log.e(TAG, "Unable to create dir for dictionaries !");
				return "Unable to create dir for dictionaries !";
			}
		}

		return null;
	}
	/**
	 * Downloads one URL into saveToDir and returns true on success; every error is caught and
	 * turns into false after the folder is deleted.
	 */
	boolean downloadFromUrlAddress(String langCode, String secondLang, String strUrl, String saveToDir, String saveTo ) {
 			
		//full stack trace in case of error
		Throwable errorToReport = null;
		HttpURLConnection connection = null;
		InputStream inStream = null;
		OutputStream outStream = null;
		long timeWhenStarted = -1;
		long timeWhenStartedToConnect = -1;
		long timeToConnectToServer = -1;
		long timeToDownloadFromServer = -1;
		long timeOfLastChunkRead = -1;
		long totalFileSizeToDownload = 0;
		long totalAmountRetrievedFromServer = 0;
		long totalAmountWriteToDisk = 0;
		
		timeWhenStarted = System.currentTimeMillis();
		// Wi-Fi gets 12,000 ms and any other connection gets 18,000 ms, for both connecting and
		// each read.
		int connectionTimeout = (NetworkUtils.isConnectedToWiFi(mContext)) ? NETWORK_WIFI_TIMEOUT : NETWORK_3G_TIMEOUT;
		
		File folder = new File(saveToDir);
		try {
			try {
				// A folder that cannot be created raises an IOException, which the catch below
				// turns into a failed attempt.
				if (!folder.exists()) {
					boolean isOk = folder.mkdirs();
					if (!isOk)
					{
						throw new IOException("mkdirs() return false! " + "Unable to create dir for dictionaries at: " + saveToDir);
					}
				}
				
				URL url = new URL(strUrl);
				// The connection is wrapped for performance monitoring before the timeouts are set
				// and the connection is opened.
				connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				connection.setConnectTimeout(connectionTimeout);
				connection.setReadTimeout(connectionTimeout);
				timeWhenStartedToConnect = System.currentTimeMillis();
				connection.connect();
				
				// Any status other than 200 becomes a ServerHttpException carrying the code, so
				// redirects and errors both count as failures.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					String contentType = connection.getContentType();
					if (contentType != null && VALID_DICTS_CONTENT_TYPES.contains(contentType)) {
						totalFileSizeToDownload = connection.getContentLength();
						//note that sometimes the total file size is -1
						if (totalFileSizeToDownload > -1 && totalFileSizeToDownload < MIN_DICT_VALID_FILESIZE) {
							throw new IOException("Returned content-length " + totalFileSizeToDownload
									+ " kb is to small to be a real dictionary.");
						}
						timeToConnectToServer = System.currentTimeMillis() - timeWhenStartedToConnect; 
						GingerAnalytics.getInstance().sendTiming(GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY,timeToConnectToServer,"Connect time",langCode + " for url: " + strUrl);  
						inStream = connection.getInputStream();
						// Data goes to a temporary name, so an interrupted download never leaves a
						// file under the final name that dictionaryExists checks.
						if(WPSettings.doesLanguageHaveDictionary(langCode)) //download tmp.zip then unpack then delete  
							outStream = new FileOutputStream(saveToDir+"/tmp.zip");
						else //just download the file as tmp.dict 
							outStream = new FileOutputStream(saveToDir+"/tmp.dict");

						byte[] bufferAllDownloadData = new byte[8 * 1024];
						int numberOfBytesRead;
						
						// Looked up once before the loop; the stop flag set by stopDownloadByLang
						// on this object is read after every chunk.
						DictionaryDownloadRequest request = getRequestFromList(langCode, mRequests);
						long timeWhenStartedToRead = System.currentTimeMillis();
						timeOfLastChunkRead = timeWhenStartedToRead;
						
						while ((numberOfBytesRead = inStream.read(bufferAllDownloadData)) != -1) {
							// When a stop is requested, the chunk just read is discarded and false
							// is returned without deleting the folder; the finally block closes
							// the streams again, which the null-safe helpers allow.
							if (request != null && request.stopDownload) {
								closeStream(outStream);
								closeStream(inStream);
								closeConnection(connection);
								return false;
							} else {
								timeOfLastChunkRead = System.currentTimeMillis();
								totalAmountRetrievedFromServer += numberOfBytesRead;
								outStream.write(bufferAllDownloadData, 0, numberOfBytesRead);
								totalAmountWriteToDisk += numberOfBytesRead;

								// check if the server did send the content length and update accordingly
								int updateValue = 0;
								// With no length, progress is estimated against a fixed size and
								// capped at 95, so only the task's success broadcast sends 100.
								// Example: 1,000,000 bytes of a non-Japanese file gives 100 *
								// 1,000,000 / 2,000,000 = 50.
								if (totalFileSizeToDownload == -1) {
									if (langCode.equals("ja")) {
										updateValue = (int) (100 * totalAmountRetrievedFromServer / 130000000L);
									} else {
										updateValue = (int) (100 * totalAmountRetrievedFromServer / 2000000L);
									}
									if (updateValue > 95) {
										updateValue = 95;
									}
								} else {
									// With a known length, for example 51,200 of 204,800 bytes
									// read, the value is 100 * 51,200 / 204,800 = 25.
									updateValue = (int) (100 * totalAmountRetrievedFromServer / totalFileSizeToDownload);
								}

								// A request with a second language reports progress under that
								// code instead of its own.
								if (secondLang != null) {
									sendUpdateOnDownload(secondLang, updateValue);
								} else {
									sendUpdateOnDownload(langCode, updateValue);
								}
							}
						}
						// Closed before unpacking or renaming so the written data is complete;
						// setting it to null stops the finally block from closing it again.
						closeStream(outStream);
						outStream = null;

						timeToDownloadFromServer = System.currentTimeMillis() - timeWhenStartedToRead; 
						GingerAnalytics.getInstance().sendTiming(GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY,timeToDownloadFromServer,"Download time",langCode + " for url: " + strUrl);
						
						if (WPSettings.doesLanguageHaveDictionary(langCode)) //main unpack 
						{
							long timeUnzipDataStart = System.currentTimeMillis();
							
							Throwable err = Decompress.unpackZip(saveToDir+"/tmp.zip",saveTo);
							if (err==null){
								String[] fileList = new File(saveToDir).list();
								// After a good unpack the folder holds tmp.zip plus the extracted
								// files, so one entry or fewer means nothing was extracted.
								if(fileList == null || fileList.length <=1){ //in case we download something which is not a zip...
									err = new IOException("unpackZip file for language "+ langCode + " extracted 0 files! It can happen if we got a non zip file from the network or wifi gateway");
								}
							}
							
							if (err!= null){
								// On an unpack failure the whole folder is deleted before the
								// exception is rethrown to the outer catch.
								File tmpDicFolder = new File(saveToDir);
								if (tmpDicFolder.exists())
								{
									deleteDir(tmpDicFolder);
								}
								throw new IOException("unpackZip file for language "+ langCode + " been failed. Exception error inside.", err);
							}
												
							long timeUnzipDataEnd = System.currentTimeMillis();
							long timeUnzipDataTook = timeUnzipDataEnd - timeUnzipDataStart; 
							GingerAnalytics.getInstance().sendTiming(GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY,timeUnzipDataTook,"Unzip data time",langCode + "for url: " + strUrl);
							
							// The archive is removed only after a successful unpack.
							new File(saveToDir+"/tmp.zip").delete();
						} else { //rename just copied tmp file to the correct name
							File tmpDicFile = new File(saveToDir+"/tmp.dict");
							File dicFile = new File(saveTo);
							// Plain dictionaries are moved from tmp.dict to the final main.dict
							// path.
							tmpDicFile.renameTo(dicFile);
						}
						// now lets send SL about success
						HashMap<String, String> para = new HashMap<String, String>();
						para.put("language", langCode);
						para.put("urlAddress", strUrl);
						para.put("ConnectionType", NetworkUtils.getConnectionTypeAsString(mContext));
						para.put("ConnectAndReadTimeoutAre", String.valueOf(connectionTimeout));
						para.put("TotalConnectDuration",String.valueOf(timeToConnectToServer));
						para.put("TotalDownloadDuration",String.valueOf(timeToDownloadFromServer));
						para.put("TotalFileSizeToDownload",String.valueOf(totalFileSizeToDownload));
						para.put("TotalBytesReadFromServer",String.valueOf(totalAmountRetrievedFromServer));
						para.put("TotalBytesWriteToFS",String.valueOf(totalAmountWriteToDisk));
						para.put("NumberOfAttempts", String.valueOf(iNumberOfAttempts));
						SplunkAlert.getInstance().sendAlert("dictionaryDownloadSuccess", para);
					} else {
						throw new IOException("Returned content-type '" +contentType+ "' is not valid for a dictionary file. The valid content types are: " + VALID_DICTS_CONTENT_TYPES.toString());
					}
				} else {
					throw new ServerHttpException(strUrl,connection.getResponseCode(),"Respone is not HTTP OK ! - " + connection.getResponseCode(),"");
				}
			} catch (Throwable t) {
				errorToReport = t; 
				Log.e(TAG,"downloading failure ! " + t.toString(),t);
				// The detailed failure report is sent only on the request's last short-term try,
				// so earlier retries send nothing.
				if (iLastRetry) {
					GingerAnalytics.getInstance().sendEvent(GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY,"Donwload Failed - (" + langCode + ") from " + strUrl + ". ConnectionType: " + NetworkUtils.getConnectionTypeAsString(mContext) + ". IsOnline: " + NetworkUtils.isOnline(mContext) + ". HaveEnoughDiskSpace: " + DiskUtils.haveEnoughDiskSpace(mContext) + ". "  ,"Error:" + t.toString(),0L);
					
					long timeWhenValidatedResult = System.currentTimeMillis();
					// Time since the last chunk, or since connecting began; a value of at least
					// the timeout flags a read or connect timeout in the report.
					long lastChunkReadTook = (timeOfLastChunkRead != -1) ? (timeWhenValidatedResult - timeOfLastChunkRead) : 0;
					long timeWhenStartedToConnectTook = (timeWhenStartedToConnect != -1) ? (timeWhenValidatedResult - timeWhenStartedToConnect) : 0;
					HashMap<String, String> para = new HashMap<String, String>();
					para.put("language", langCode);
					para.put("urlAddress", strUrl);
					para.put("ConnectionType", NetworkUtils.getConnectionTypeAsString(mContext));
					para.put("IsOnline", String.valueOf(NetworkUtils.isOnline(mContext)));
					para.put("HaveEnoughDiskSpace", String.valueOf(DiskUtils.haveEnoughDiskSpace(mContext)));
					para.put("Error", t.toString());
					para.put("StackTrace", Utils.getExceptionStackTraceInsideJson(t,"stackTraceData").toString());
					para.put("ConnectAndReadTimeoutAre", String.valueOf(connectionTimeout));
					para.put("TotalConnectDuration", String.valueOf(timeToConnectToServer));
					para.put("TotalDownloadDuration", String.valueOf(timeToDownloadFromServer));
					para.put("ConnectStartWas", String.valueOf(timeWhenStartedToConnectTook));
					para.put("TimeoutDuringConnect", String.valueOf(timeWhenStartedToConnectTook >= connectionTimeout));
					para.put("LastChunckReadWas", String.valueOf(lastChunkReadTook));
					para.put("TimeoutDuringRead", String.valueOf(lastChunkReadTook >= connectionTimeout));
					para.put("TotalFileSizeToDownload", String.valueOf(totalFileSizeToDownload));
					para.put("TotalBytesReadFromServer",String.valueOf(totalAmountRetrievedFromServer));
					para.put("TotalBytesWriteToFS",String.valueOf(totalAmountWriteToDisk));
					SplunkAlert.getInstance().sendAlert("dictionaryDownloadFailure", para);
					
				}

				iLastError = "Unable to download dictionary file!" + '\n' + t.toString();
				iLastUrl = strUrl;
				iLastLanguageCode = langCode;
				// Deletes the whole destination folder, so for "ka" a failed main1 also removes
				// the main0 already saved.
				deleteDir(folder); //delete the folder in case are downloading rest.
			} 
		} finally {
			// Runs on every path, including the early stop return; the helpers ignore null and log
			// close errors.
			closeStream(outStream);
			closeStream(inStream);
			closeConnection(connection);
		}
		// Success analytics are sent only when no exception was caught.
		if (errorToReport == null) {
			long totalTime = System.currentTimeMillis() - timeWhenStarted;
			GingerAnalytics.getInstance().sendEvent(GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY, "Donwload Success - (" + langCode + ") from " + strUrl + ". ConnectionType: " + NetworkUtils.getConnectionTypeAsString(mContext) + ". ", "Total download & save time:" + totalTime, 0L);
			GingerAnalytics.getInstance().sendTiming(GingerAnalytics.DICTIOARY_DOWNLOAD_CATEGORY, totalTime, "Total download & save time", langCode + " for url: " + strUrl);
		}
		return errorToReport == null; //if the error is null then we succeeded
	}

	/**
	 * Creates the language folder if it is missing and returns the path of its tmp.dict file.
	 */
	private File getLocalTempFile(String languageCode) {
		File file = new File(getFilesDir(mContext)+	"/dictionaries/" + languageCode);
		if (!file.exists()) file.mkdirs();
		return new File(getFilesDir(mContext) +  "//dictionaries/" + languageCode + "/tmp.dict"); 
	}

	/**
	 * Mapped languages resolve to their dictionary code and version folder; others resolve to a
	 * folder named by the code.
	 */
	public static String getLocalDictionariesDirectoryForLanguage(Context c, String langCode) {
		if (WPSettings.doesLanguageHaveDictionary(langCode)) {
			return getLocalDictionariesDirectory(c) + WPSettings.getDictionaryForLang(langCode) +"/" + WPSettings.getVersionForLang(langCode);
		} else {
			return getLocalDictionariesDirectory(c) + langCode;
		}
	}
	/**
	 * Always false, so no code path treats a language as the old Hebrew format.
	 */
	public static boolean isOldHebrew(String code) {
		return false;
	}

	/**
	 * Called for a user request: it first clears a broken install, then either queues a new
	 * request or revives one from the long-term or given-up list.
	 */
	public void addDownloadRequest(String String5Code) {
		// Removes a mapped dictionary whose files exist but which was never marked downloaded, so
		// dictionaryExists below returns false and it is fetched again.
		checkForErrorInDownload(mContext, String5Code); 
		boolean newRequestWasAdded = false;
		if (!doesLanguageHaveDictionary(String5Code) || dictionaryExists(mContext,String5Code))
			; //do nothing
		else {
			// A brand-new request broadcasts "start" at once, before the task has run.
			if (!isExistingRequest(String5Code)) { // brand new request.
				newRequestWasAdded = true;
				mRequests.add(DictionaryDownloadRequest.fromLanguage5Code(String5Code));
				notifyKeyboardOnDownloadStatus(String5Code, DOWNLOAD_START_NOTIFICATION);
				
			} else { //already requested once, try again. 
			
				// Low disk space shows the dialog right away instead of moving the request back to
				// the active queue.
				if(!DiskUtils.haveEnoughDiskSpace(mContext)) {
					showNotEnoughStorageDialog(String5Code);
				} else {
					// The long-term list is searched first and then the given-up list; a request
					// already in the active queue is left where it is.
					DictionaryDownloadRequest request = removeRequestFromList(String5Code, mRequestsInLongTerm);
					if (request == null) {
						request = removeRequestFromList(String5Code, mRequestsWeGaveUp);
					}
					if (request != null) {
						mRequests.add(request); // move from inLongTerm Requests to mRequest list (in order to download soon.)
						newRequestWasAdded = true;
					}
				}
			}
		}
		startDownloaderTaskIfNeeded();
		
		
		// newRequestWasAdded implies a non-empty active queue, so mDownloaderTask is non-null here
		// and gets marked as user-started.
		if (newRequestWasAdded) {
			mDownloaderTask.mExecutedViaUserAction  = true;
		}
	}

	/**
	 * Moves each long-term request whose last try is more than 24 hours before usageAt back to the
	 * active queue; for example, a try at T is moved by usage at T + 86,400,001.
	 */
	@Override
	public void onKeyboardUsage(long usageAt) {
		// This early return also skips the pending-message check, so a held message is shown only
		// on a call made while long-term requests exist.
		if(mRequestsInLongTerm.size() == 0){ //if there are no long term requests, nothing to do
			return;
		}
		boolean shouldResumeDownload = false;
		for (int i = 0; i < mRequestsInLongTerm.size(); i++) {
			DictionaryDownloadRequest request = mRequestsInLongTerm.get(i);
			if (request.mTriedAt + LT_REQUEST_INTERVAL < usageAt) {
				mRequests.add(request);
				mRequestsInLongTerm.remove(i);
				// Steps back one index, because removing the current entry shifts the next one
				// into slot i.
				i--;
				shouldResumeDownload = true;
			}
		}
		
		if (shouldResumeDownload) {
			startDownloaderTaskIfNeeded();
		}
		
		// iKeyboardUsageOccurred is never reset, so the held message gets only one chance to be
		// shown.
		if (!iKeyboardUsageOccurred) {
			iKeyboardUsageOccurred = true;
			if (iPandingUserMessage != null) {
				showDialog(iPandingUserMessage);
			}
		}
	}

	/**
	 * Starts a task only when work is queued and none is running; mDownloaderTask being non-null
	 * means a task is running.
	 */
	private void startDownloaderTaskIfNeeded() {
		if (mRequests.size() > 0 && !isDownloaderTaskRunning()) {
			startDownloaderTask();
		}
	}
	/**
	 * Moves every request into the target list, skipping languages the target already holds, then
	 * empties the source; with the flag set, each one's mTriedAt becomes the current time.
	 */
	public void moveRequests(Vector<DictionaryDownloadRequest> sourceVector, Vector<DictionaryDownloadRequest> targetVector, boolean updateTriedAtAttribute) {
		long updateTriedAtValue = (updateTriedAtAttribute) ? System.currentTimeMillis() : 0;
		for (int i = 0; i < sourceVector.size(); i++) {
			DictionaryDownloadRequest oldRequest = sourceVector.get(i); 
			if (updateTriedAtAttribute) {
				oldRequest.mTriedAt = updateTriedAtValue;
			}
			if (!isRequestExistsInList(oldRequest.mLanguage5Code, targetVector)) {
				targetVector.add(oldRequest);
			}
		}
		sourceVector.clear();
	}

	/**
	 * Japanese uses its own message; other languages put the locale's display name in place of the
	 * "{Language name}" placeholder.
	 */
	private void showNotEnoughStorageDialog(String languageCode) {
		String message;
		if (languageCode != null && languageCode.equals("ja")) {
			message = mContext.getString(R.string.dictionary_download_error_not_enough_storage_space_for_jap);
		} else {
			message = mContext.getString(R.string.dictionary_download_error_not_enough_storage_space);
			Locale loc = new Locale(languageCode);
			message = message.replace("{Language name}",InputLanguageSelection.getLocaleName(new GingerLocale(loc)));
		}
		showDialog(message);	
	}
	/**
	 * Shows the message over the language-selection screen or the keyboard view; when neither can
	 * host it, the message is held in iPandingUserMessage.
	 */
	private void showDialog(String message) {
		if (InputLanguageSelection.getInstance() == null && (mLatinIME.getInputView() == null || mLatinIME.getInputView().getWindowToken() == null)) {
			iPandingUserMessage = message;
		} else {
			iPandingUserMessage = null;
			try {
				InputLanguageSelection instance = InputLanguageSelection.getInstance();
				Context context = instance;
				if (context == null)
				{
					context = mLatinIME.getInputView().getContext();
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setPositiveButton("Close", null);
				AlertDialog dialog = builder.create();
				// From the keyboard view, the dialog is tied to the input view's window token as
				// an attached dialog, because the service context has no window of its own.
				if (instance == null)
				{
					Window window = dialog.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.token = mLatinIME.getInputView().getWindowToken();
					lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
					window.setAttributes(lp);	
				}
				dialog.show();
			} catch (Throwable t) {
				// Any failure to build or show the dialog is logged and the message is dropped.
				Log.w(TAG, "Unable to show no enough space alert to the user !", t);
			}
		}
	}
	
	/**
	 * Only the active queue counts; deferred or given-up Japanese requests return false.
	 */
	public boolean isCurrentlyDownloadingJapaneseFiles() {
		return isRequestExistsInList("ja", mRequests);
	}

	/**
	 * One pass handles at most one language: it returns after a success, a stop, a lost connection
	 * or exhausted tries, and onPostExecute decides whether to chain another pass.
	 */
	class DictionaryDownloaderTask extends AsyncTask<Object, Object, Object> 
	{
		/**
		 * Set only when the pass stops for lack of disk space; it holds the first queued language
		 * for the dialog.
		 */
		String mNotEnoughtDiskSpaceForLanguage = null;
		boolean mExecutedViaUserAction = false; 
		
		@Override
		protected Object doInBackground(Object... params) {
			ThreadNamer namer = new ThreadNamer(this).start();

			//first of all lets check if we have enough space
			if (mRequests.size() > 0 && !DiskUtils.haveEnoughDiskSpace(mContext)) {
				mNotEnoughtDiskSpaceForLanguage = mRequests.get(0).mLanguage5Code;
				moveRequests(mRequests, mRequestsInLongTerm, true);
				namer.finish();
				return null;
			}
			
			iNumberOfAttempts = 1;
			while (mRequests.size() > 0) {
				DictionaryDownloadRequest request = mRequests.get(0);
				request.mTriedAt = System.currentTimeMillis(); 
				notifyKeyboardOnDownloadStatus(request.mLanguage5Code,DOWNLOAD_START_NOTIFICATION);
				
				// A request with 1 or fewer tries left is on its final short-term attempt.
				iLastRetry = (request.mTryCount <= 1);
				boolean isSuccess = performDownload(request);
				// A stopped download has already been removed from the queue by
				// stopDownloadByLang, so the pass simply ends.
				if (!isSuccess && request.stopDownload) {
					namer.finish();
					return null;
				}

				// Marks the language as downloaded before the broadcasts and the listener run, so
				// anything they trigger sees it as installed.
				if (isSuccess) {
					WPSettings.saveLangOnDownloadComplete(mContext, request.mLanguage5Code);
					notifyKeyboardOnDownloadStatus(request.mLanguage5Code,DOWNLOAD_DONE_NOTIFICATION);
					// The native engine is loaded only when this pass actually downloaded the
					// Japanese files, not when they already existed.
					if (iJustDownloadedJap && request.mLanguage5Code.equals("ja")) { // check Jap downloaded successfully.
						handleJapaneseDownload();
					}

					if (request.mSecondLang != null) {
						sendUpdateOnDownload(request.mSecondLang, 100);
					} else {
						sendUpdateOnDownload(request.mLanguage5Code, 100);
					}

					if (request.mLanguage5Code.equals("ja")) {
                        Intent intent = new Intent("org.draterio.pckeyboard.update_languages");
                        mContext.sendBroadcast(intent);
					}
					
					mDictionaryDownloaderListener.onDictionaryLoaded(request.mLanguage5Code, getLocalFile(mContext, request.mLanguage5Code));
					
					// Old versions are removed after the listener has the new path, and then the
					// request leaves the active queue.
					deleteOldDictionary(request.mLanguage5Code);
					synchronized (mRequests) {
						removeRequestFromList(request.mLanguage5Code, mRequests);
					}
					namer.finish();
					return null;
				}

				// Without a network the request stays at the head of the queue without losing a
				// try; the connectivity receiver restarts the queue later.
				if (!connectivityAvailable() ) {
					notifyKeyboardOnDownloadStatus(request.mLanguage5Code,DOWNLOAD_STOP_NOTIFICATION);
					sendUpdateOnDownload(request.mLanguage5Code,-1);
					namer.finish();
					return null; //there is no connectivity, lets wait for the next connectivity notification 
				}

				// Each failed try with a network costs one short-term try; while tries remain, the
				// loop waits one second and retries the same head request.
				request.mTryCount--;
				if (request.mTryCount > 0) {
					//give it another chance
					iNumberOfAttempts++;
					try {
						Thread.sleep(ST_DELAY_INTERVAL);
					} catch (InterruptedException e) {
						// retry right away
					}
				}
				else {
					// Exhausted tries drop the request from the active queue without adding it to
					// another list, so isExistingRequest no longer finds it and a later
					// fillPendingRequests may queue it again.
					notifyKeyboardOnDownloadStatus(request.mLanguage5Code,DOWNLOAD_STOP_NOTIFICATION);
					sendUpdateOnDownload(request.mLanguage5Code,-1);
					synchronized (mRequests) {
						mRequests.remove(0);
					} 
					// The long-term counter is decremented once per exhausted round; the failure
					// details are handled when it reaches 0.
					request.mTryCountLongTerm--;
					if (request.mTryCountLongTerm <= 0) {
						sendBI_KeyboardDictionaryDownloadFailure(iLastUrl, iLastLanguageCode, iLastError);
					}
					namer.finish();
					return null;
				}
			}
			namer.finish();
			return null;
		}

		/**
		 * Runs on the main thread; clearing mDownloaderTask first lets later calls start a new
		 * task.
		 */
		@Override
		protected void onPostExecute(Object result) {
			mDownloaderTask = null;
			
			//NoEnoughStorage logic
			if (mNotEnoughtDiskSpaceForLanguage != null) {
				// The storage dialog appears only for a user-started task, and no new task is
				// chained after a disk-space stop.
				if (mExecutedViaUserAction) {
					showNotEnoughStorageDialog(mNotEnoughtDiskSpaceForLanguage);
				}
			} else {
				// Otherwise the next language starts at once while a network is up, which
				// continues the one-language-per-pass design.
				if (connectivityAvailable() && mRequests.size() > 0){
					mDownloaderTask = new DictionaryDownloaderTask();
					mDownloaderTask.execute(null,null,null);
				}
			}
			super.onPostExecute(result);
		}	

		private boolean connectivityAvailable() {
			return DictionaryDownloadManager.connectivityAvailable(mContext);
		}
	}
	
	/**
	 * Null-safe and never throws, so the download code can call it on both the stop path and in
	 * finally.
	 */
	private void closeConnection(HttpURLConnection connection) {
		try {
			if (connection != null) {
				connection.disconnect();
			}
		} catch (Throwable t) {
			Log.w(TAG, "Unable to disconnect conection!", t);
		}
	}

	private void closeStream(InputStream inStream) {
		try {
			if (inStream != null) {
				inStream.close();
			}
		} catch (Throwable t) {
			Log.w(TAG, "Unable to close input stream!", t);
		}
	}
	private void closeStream(OutputStream os) {
		try {
			if (os != null) {
				os.close();
			}
		} catch (Throwable t) {
			Log.w(TAG, "Unable to close output stream!", t);
		}
	}

	/**
	 * Within the dictionary folder, deletes every file and every folder except the one named after
	 * the current version; for example, with folders "3" and "4" and current version "4", only "3"
	 * is removed.
	 */
	private boolean deleteOldDictionary(String lang) {
		if (!WPSettings.doesLanguageHaveDictionary(lang))
			return false;
		
		lang = WPSettings.getDictionaryForLang(lang);
		// getDictionaryForLang is applied to the already-mapped code, so the folder name is the
		// mapping of that code.
		String dictsFolder = getFilesDir(mContext) +  "//dictionaries/" + WPSettings.getDictionaryForLang(lang);
		boolean wasDeleted = false;
		File folder = new File(dictsFolder);
		File[] list = folder.listFiles();
		if (list == null || list.length == 0)
			return false;
		for (File f : list) {
			if (!f.isDirectory() || !f.getName().equals(WPSettings.getVersionForLang(lang))) { //files or if not equal to current version number
				if (!f.isDirectory()) { // files
					f.delete();
				} else { // folders
					deleteDir(f);
				}
				wasDeleted = true;
			} 
		}
		// For "he", the folder for "iw" is also removed.
		if (lang.equals("he")) {
			deleteDirByLang("iw");
		}
		return wasDeleted;
	}

	private void deleteDir(File f) {
		DiskUtils.recursiveDelete(f);
	}

	private void deleteDirByLang(String lang) {
		File tempDir = new File(getLocalDictionariesDirectoryForLanguage(mContext, lang));
		if (tempDir.exists()) {
			deleteDir(tempDir);
		}
	}

	/**
	 * Maps the code to its dictionary code when a mapping exists, then checks only the active
	 * queue.
	 */
	public boolean isDownloadLangaugeStarted(String String5Code) {
		String dictForLang = WPSettings.getDictionaryForLang(String5Code);
		if (dictForLang != null) {
			String5Code = dictForLang;
		} 
		
		if (isRequestExistsInList(String5Code, mRequests))
			return true;
		return false;
	}
	
	private void notifyKeyboardOnDownloadStatus(String lang, String status) {
		Intent intent = new Intent(LANGUAGE_DICTIONARY_STATUS);
		intent.putExtra("language", lang);
		intent.putExtra("status", status);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Sets the stop flag that the download loop reads after every chunk, removes the request from
	 * the active queue and deletes the language's folder.
	 */
	public void stopDownloadByLang(String lang) {
		String dictForLang = WPSettings.getDictionaryForLang(lang);
		if (dictForLang != null)
			lang = dictForLang;
		
		if (isExistingRequest(lang)) {
			DictionaryDownloadRequest request =	getRequestFromList(lang, mRequests);
			if (request != null) {
				request.stopDownload = true;
				removeTaskByLang(lang);
			} else {
				return;
			}
		}
		deleteDirByLang(lang);
	}

	/**
	 * Returns true after deleting the version folder of a mapped language whose files exist but
	 * which was never marked downloaded.
	 */
	public static boolean checkForErrorInDownload(Context context,	String lang) {
		if (dictionaryExists(context, lang) && WPSettings.doesLanguageHaveDictionary(lang) && !WPSettings.isLangDownloaded(context, lang)) {
			File dir = new File(DictionaryDownloadManager.getLocalFile(context, lang));
			if (dir.exists()){
				DiskUtils.recursiveDelete(dir);
				return true;
			}
		}
		return false;
	}

	/**
	 * A one-time copy of dictionaries from app-specific external storage into internal storage;
	 * the finally block sets the done flag whatever the outcome, so it never runs twice.
	 */
	public static void checkForExternalDiskDictionaries(Context context) {
		try {
			if (Pref.getPref().hasWPExternalDictionariesCopied(context)) return;
			
			long timeStart = System.currentTimeMillis();
			if (!Utils.checkForPermission(context,"android.permission.WRITE_EXTERNAL_STORAGE")) {
				reportDictionaryCopyToSplunk(false,"No Permission",0);
				return;
			}
			
			File dir = context.getExternalFilesDir(null);
			if (dir == null) {
				reportDictionaryCopyToSplunk(false,"External Storage Not Mounted (null)",0);
				return;
			}
				
			String externalDicsFolder = dir.getPath() + File.separator +  DictionaryDownloadManager.LOCAL_FOLDER_PATH;
			String internalDicsFolder = context.getFilesDir() + File.separator +  DictionaryDownloadManager.LOCAL_FOLDER_PATH;
			File externalDicsDirForWP = new File(externalDicsFolder);
			boolean doCopy = true; 
			// A missing source or an existing target cancels the copy, but each case is still
			// reported as a success with its reason.
			if (!externalDicsDirForWP.exists()) {
				doCopy = false;
				reportDictionaryCopyToSplunk(true,"No Src Folder",0);
			}
			File internalDicsDir = new File(internalDicsFolder);
			if (internalDicsDir.exists()) {
				// folder already exists, no need to copy
				doCopy = false;
				reportDictionaryCopyToSplunk(true,"Target Folder Already Exists",0);
			}
				
			if (doCopy) {
				DiskUtils.copyDir(externalDicsFolder, internalDicsFolder, true);
				long timeTaken = System.currentTimeMillis() - timeStart;
				reportDictionaryCopyToSplunk(true,"",timeTaken);
			}
		} catch (Throwable t) {
			reportDictionaryCopyToSplunk(false,Utils.getCleanedJsonString(t.getMessage()),0);
			t.printStackTrace();
		} finally {
			Pref.getPref().setWPExternalDictionariesCopied(context, true);
		}
	}

	/**
	 * Sends the success or failure alert with the reason and the elapsed milliseconds, which is 0
	 * when no copy happened.
	 */
	private static void reportDictionaryCopyToSplunk(boolean isSuccess, String reason, long timeTaken) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("reason", reason);
		para.put("timeElapsed", String.valueOf(timeTaken));
		SplunkAlert.getInstance().sendAlert(((isSuccess) ? "copyDicFromExternalStorageSuccess" : "copyDicFromExternalStorageFailure"), para);
	}

}
