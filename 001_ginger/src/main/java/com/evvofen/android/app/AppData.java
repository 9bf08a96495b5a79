package com.evvofen.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evvofen.android.app.object.Favorite;
import com.evvofen.android.internal.utils.InputMethodUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Singleton class that stores temporary valuable data (held in the RAM while the application is active)
 *
 */
public class AppData {

	private static AppData sInstance = null;	
	
	private boolean isTransferredFromFavorites;
	private String currentText = "";
	private String currentTextCandidate = "";
	private boolean isSavedToFavorites;
	private boolean isInsertMode = false;
	private String currentFavoriteId = "";
	private Favorite[] currentFavoritesList;
	private boolean iStartReadOn;

	private AppData() { };	
	
	/**
	 * Lazy creation is unsynchronized, so this assumes access from a single thread.
	 */
	public static AppData getInstance() {
		if (sInstance == null) {
			sInstance = new AppData();
		}
		return sInstance;		
	}
	
	/**
	 * Replaces the instance only if one exists; callers holding the old reference keep seeing the
	 * old values.
	 */
	public static void resetInstance() {
		if (sInstance != null) {
			sInstance = new AppData();
		}
	}
	
	public boolean getIsTransferredFromFavorites() {
		return isTransferredFromFavorites;
	}
	
	public void setIsTransferredFromFavorites(boolean value) {
		isTransferredFromFavorites = value;
	}
	
	public String getCurrentText() {
		return currentText;
	}
	
	public void setCurrentText(String text) {
		currentText = text;
	}

	public boolean getIsSavedToFavorites() {
		return isSavedToFavorites;
	}
	
	public void setIsSavedToFavorites(boolean value) {
		isSavedToFavorites = value;
	}	
	
	public boolean isInsertMode() {
		return isInsertMode;
	}
	
	public void setInsertMode(boolean value) {
		isInsertMode = value;
	}

	public String getCurrentFavoriteId() {
		return currentFavoriteId;
	}
	
	public void setCurrentFavoriteId(String id) {
		currentFavoriteId = id;
	}	

	public Favorite[] getCurrentFavoritesList() {
		return currentFavoritesList;
	}
	
	/**
	 * The array passed in is sorted in place and kept by reference, so the caller's array is
	 * reordered too; null is stored without sorting.
	 */
	public void setCurrentFavoritesList(Favorite[] list) {
		currentFavoritesList = list;
		
		if (list != null)
		{
			// Any exception thrown while sorting is swallowed, leaving the list partly or wholly
			// unsorted rather than failing the caller.
			try {
			// Newest first
			Arrays.sort(currentFavoritesList, new Comparator<Favorite>(){
			    public int compare(Favorite obj1,Favorite obj2) {
			    	
			        // createdAt values are compared directly, so the order holds however far apart
			        // they are; a positive result puts obj2 (the newer one) first.
			        long t1 = obj1.getCreatedAt();
			        long t2 = obj2.getCreatedAt();
			        return t1 < t2 ? 1 : (t1 > t2 ? -1 : 0);
			    }
			});
			}
			catch (Exception ex)
			{
				
			}
		}
	}	
	
	/**
	 * Only the two text fields are persisted; flags, favorite id and list live in memory only and
	 * are lost when the process ends.
	 */
	public void save(Context ctx)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		Editor e = sp.edit();
		
		e.putString("currentText", currentText);
		e.putString("currentTextCandidate", currentTextCandidate);
		// commit() writes synchronously and blocks the caller until the preferences file is
		// written.
		e.commit();
	}

	public void load(Context ctx)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		
		// Missing keys load as empty strings, matching the fields' initial values, so text is
		// never null after load.
		currentText = sp.getString("currentText", "");
		currentTextCandidate = sp.getString("currentTextCandidate", "");
	}
	
	/**
	 * Set to TRUE if the user press on "Do not run quick tour" check box in the dialog  
	 * @param ctx
	 * @param true_if
	 */
	public static void saveIsAlreadyShowenQuickTourDialog(Context ctx, boolean true_if)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		Editor e = sp.edit();
		
		e.putBoolean("IsDidNotRunQuickTourDialog", true_if);
		e.commit();
	}
	
	/**
	 * @param ctx
	 * @return TRUE if the user already press on "Do not run quick tour" check box in the dialog
	 */
	public static boolean isAlreadyShowenQuickTourDialog(Context ctx)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		return sp.getBoolean("IsDidNotRunQuickTourDialog", false);
	}

	/**
	 * Set to TRUE if the user press on "Do not show again" check box in the dialog  
	 * @param ctx
	 * @param true_if
	 */
	public static void saveIsAlreadyShowenEditorTipDialog(Context ctx, boolean true_if)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		Editor e = sp.edit();
		
		e.putBoolean("IsDidNotRunEditorTipDialog", true_if);
		e.commit();
	}
	
	/**
	 * @param ctx
	 * @return TRUE if the user already press on "Do not show again" check box in the dialog
	 */
	public static boolean isAlreadyShowenEditorTipDialog(Context ctx)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		return sp.getBoolean("IsDidNotRunEditorTipDialog", false);
	}
	
	/**
	 * One-way flag: it can only be set to true here and defaults to false when absent.
	 */
	public static void setShowEnableKeyboardInMiniForm(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        Editor e = sp.edit();

        e.putBoolean("showEnableKeyboardMiniForm", true);
        e.commit();
	}
		
	public static boolean getDisplayEnableKeyboardInMiniForm(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        
        return sp.getBoolean("showEnableKeyboardMiniForm", false);
	}
	
	public void setStartReadOn(boolean value) {
		iStartReadOn = value;
	}
	
	public boolean getStartReadOn() {
		return iStartReadOn;
	}

	public static void saveAlreadyShowenEnabledKeyboard(Context ctx)
	{
        SharedPreferences sp = ctx.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		Editor e = sp.edit();
		
		// Writes false under "showEnableKeyboard", a key this class never reads;
		// showEnabledKeyboard checks the input method state instead.
		e.putBoolean("showEnableKeyboard", false);
		e.commit();
	}
	
	public static boolean showEnabledKeyboard(Context ctx)
	{
		return !InputMethodUtils.isEnabled(ctx);
	}
	

	public void saveDialectLang(Context context, String dialectLang) {
        SharedPreferences sp = context.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
        Editor e = sp.edit();
		
		e.putString("DialectLanguage", dialectLang);
		e.commit();
	}

	public String loadDialectLang(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app-pref", Context.MODE_PRIVATE);
		// With no saved dialect the device locale decides, and that result is not written back, so
		// it can change with the device setting.
		return sp.getString("DialectLanguage", getDeviceLocale(context));
	}
	
	public String getPreferedLanguage(Context context) {
		return loadDialectLang(context); 
	}
	
	/**
	 * Falls back to "UK" only when the locale's display name, in the default locale's language,
	 * contains "United Kingdom"; every other locale, including non-English display names for
	 * Britain, gives "US".
	 */
	private String getDeviceLocale(Context context) {
		Resources res = context.getResources();
		Configuration conf = res.getConfiguration();
		Locale locale = conf.locale;
		String language = locale.getDisplayName();
    	if (language.contains("United Kingdom")) {
    		return "UK";
    	}
    	else {
    		return "US";
    	}		
	}
}
