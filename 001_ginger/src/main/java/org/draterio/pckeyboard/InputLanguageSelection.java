/*
 * Shows a preference screen with one checkbox row per keyboard language and keeps each row's
 * dictionary download in step with broadcasts. onCreate builds the language list with
 * getUniqueLocales, drops duplicate labels, ticks the rows found in the saved selection and
 * registers receivers for download progress and for a finish request. Clicking a row sends
 * download or stop-download broadcasts, and onPause writes the ticked languages back to
 * "selected_languages". Row i on the screen, mPrefs[i] and mAvailableLanguages[i] describe the
 * same language, and clicks, the progress receiver, summary reloads and onPause all rely on that
 * alignment. Static helpers give display names, per-language flag sets and the current instance to
 * other code.
 */
package org.draterio.pckeyboard;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.settings.GingerLocale;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.dorsabex.android.inputmethod.japanese.session.MozcJNI;
import org.draterio.pckeyboard.ginger.LocalStrings;

public class InputLanguageSelection extends GingerPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    
    private static final String TAG = "PCKeyboardILS";
    private static final boolean PRINT_LANGUAGES = false;
    private static boolean DBG = false;
    /**
     * When false, onCreate finishes the activity right after setting up the instance and layout
     * prefs, before any row is built.
     */
    public static boolean HAS_KEYBOARD = true;

    // Show 4 and 5 row layouts as options.
    private static final boolean SHOW_4_AND_5_ROWS = false;

    // Don't allow to change locale for these languages
    private static final String[] BLACKLIST_LANGUAGES 
            = {"zh", "rm", "si", "my"};
    /**
     * Read by isLanguageSupported; any code here, in any letter case, is kept out of the list.
     */
    private static String[] BLACKLIST_LANGUAGES_EXLUSE_CHINESE 
            = {"rm", "si", "my"};

    // Don't capitalize words in some layouts
    public static final Set<String> NOCAPS_LANGUAGES = new HashSet<String>();
    static {
        // Entries are two-letter language codes; Hebrew is listed as both iw and he, the older and
        // the current code, so either form matches.
        NOCAPS_LANGUAGES.add("ar");
        NOCAPS_LANGUAGES.add("iw");
        NOCAPS_LANGUAGES.add("he");
        NOCAPS_LANGUAGES.add("th");
        NOCAPS_LANGUAGES.add("ko");
        NOCAPS_LANGUAGES.add("ur");
        NOCAPS_LANGUAGES.add("fa");
        NOCAPS_LANGUAGES.add("zh");
        NOCAPS_LANGUAGES.add("hi");
    }
    
    // Languages without dead keys
    public static final Set<String> NODEADKEY_LANGUAGES = new HashSet<String>();
    static {
        NODEADKEY_LANGUAGES.add("ar");
        NODEADKEY_LANGUAGES.add("iw");
        NODEADKEY_LANGUAGES.add("he");
        NODEADKEY_LANGUAGES.add("th");
        NODEADKEY_LANGUAGES.add("ur");
        NODEADKEY_LANGUAGES.add("fa");
        NODEADKEY_LANGUAGES.add("hi");
    }
    
    // Don't automatically add spaces after completions in these languages
    public static final Set<String> NOAUTOSPACE_LANGUAGES = new HashSet<String>();
    static {
        NOAUTOSPACE_LANGUAGES.add("th");
    }
    
    // Locales with 5-row and 4-row layout variants
    private static final String KBD_5_ROW[] = {
    		"ar", "bg", "bg_PH", "cs", "cs_QY", "da", "de", "el",
			"en", "en_DV",  "en_GB", "es", "es_LA",
			"fa", "fi", "fr", "fr_CA", "he", "hr", "hy",
			"it", "iw", "lo", "nb", "pt_PT", "ro",
			"ru", "ru_PH", "si", "sk", "sk_QY", "sl", "sr", "sv", "th", "tr", "uk", "ur",
			"tr_QK","ms","ms_MA"
	};

    private static final String KBD_4_ROW[] = {
    		"ar", "bg", "bg_PH", "cs", "cs_QY", "da", "de", "el",
			"en", "en_DV", "fa", "fr", "fr_CA", "he", "hi", "hr", "hy",
			"iw", "nb", "ru", "ru_PH", "sk", "sk_QY", "sl", "sr", "sv",
			"tr", "uk", "ur", "tr_QK","ms","ms_MA"
	};
    
    /**
     * Pairs a display label with its locale; compareTo casts its argument to Loc, so comparing
     * against any other type throws ClassCastException.
     */
    private static class Loc implements Comparable<Object> {
        /**
         * One Collator is shared by every Loc, built from the default locale when the class loads,
         * so ordering follows that locale's text rules rather than raw char values.
         */
        static Collator sCollator = Collator.getInstance();

        /**
         * Not final: getUniqueLocales may overwrite it after construction.
         */
        String label;
        GingerLocale locale;
        
        public Loc(String label, GingerLocale locale) {
            this.label = label;
            this.locale = locale;
        }
        @Override
        public String toString() {
            return this.label;
        }

        @Override
        public int compareTo(Object o) {
            return sCollator.compare(this.label, ((Loc) o).label);
        }
    }
    
    /**
     * Shortens the parenthesised part of a display name to two capital letters. "English (Dvorak)"
     * gives inner text "Dvora", a single word, so its first two letters are taken and uppercased,
     * giving "English (DV)"; "English (United States)" gives "United State", two words, so their
     * first letters give "English (US)".
     */
    public static String getLocaleNameShortened(GingerLocale locale){
    	String localeName = getLocaleName(locale);
    	// A null locale yields null here, and that null is passed on to the caller.
    	if(localeName == null)
    		return null;
    	String shortening = localeName;
    	if(shortening.contains("(") && shortening.contains(")")){
    		int openPar = shortening.indexOf("(");
    		// The end index stops one character before ")", so the last letter inside the brackets
    		// is left out of this text and of the length test below.
    		String seperators = shortening.substring(openPar + 1, shortening.indexOf(")") - 1);
    		// Short bracket text such as "(UK)" leaves only "U" here, so the name is returned as
    		// it stands.
    		if(seperators.length() <= 2)		//don't bother with abbreviations
    			return shortening;
	    	// Words are split on a space or a hyphen; only the first one or two words are used.
	    	String[] splitWord = seperators.split(" |-");
	    	String abv = "(" + splitWord[0].charAt(0);
	    	if(splitWord.length > 1){
	    		abv += splitWord[1].charAt(0) + ")";
	    	}
	    	else{
	    		abv += splitWord[0].charAt(1) + ")";
	    		abv = abv.toUpperCase();
	    	}
	    	// Drops the character just before "(" (the space in these names) and rejoins with a
	    	// single space.
	    	shortening = shortening.substring(0, openPar-1) + " " + abv;
    	}
   		return shortening;
    }
    
    /**
     * Returns null for a null locale; otherwise a fixed name for a few language/country pairs, a
     * localized string for others, or Java's own display name.
     */
    public static String getLocaleName(GingerLocale locale) {
        String name = null;
        if (locale == null) 
            return null;
        // Both codes are compared with equals in the chain below, so neither may be null; the
        // first matching test wins, and an empty country stands for a plain-language entry, so
        // "en" with country "US" matches no en rule and falls through.
        String lang = locale.getLangCode();
        String country = locale.getCountryCode();
        
        //these names are hard-coded rather than taken from the translation files
        if (lang.equals("en") && country.equals("DV")) name = "English (Dvorak)";
        else if (lang.equals("en") && country.equals("EX")) name = "English (4x11)";
        
        else if (lang.equals("af") && country.equals("ZA")) name = LocalStrings.getString(R.string.af_ZA_language_name);
        
        else if (lang.equals("en") && country.equals("")) name = LocalStrings.getString(R.string.en_language_name);
        else if (lang.equals("en") && country.equals("GB")) name = LocalStrings.getString(R.string.en_GB_language_name);
        
        else if (lang.equals("he") && country.equals("IL")) name = LocalStrings.getString(R.string.he_language_name);
        
        else if (lang.equals("es") && country.equals("")) name = LocalStrings.getString(R.string.es_language_name);
        else if (lang.equals("es") && country.equals("LA")) name = LocalStrings.getString(R.string.es_LA_language_name);
        else if (lang.equals("es") && country.equals("US")) name = LocalStrings.getString(R.string.es_US_language_name);
            
        else if (lang.equals("fr") && country.equals("")) name = LocalStrings.getString(R.string.fr_language_name);
        else if (lang.equals("fr") && country.equals("CA")) name = LocalStrings.getString(R.string.fr_CA_language_name);
        
        else if (lang.equals("cs") && country.equals("QY")) name = LocalStrings.getString(R.string.cs_QY_language_name);
        else if (lang.equals("sk") && country.equals("QY")) name = LocalStrings.getString(R.string.sk_QY_language_name);
        
        else if (lang.equals("ru") && country.equals("PH")) name = LocalStrings.getString(R.string.ru_PH_language_name);
        else if (lang.equals("bg") && country.equals("PH")) name = LocalStrings.getString(R.string.bg_PH_language_name);
        
        else if (lang.equals("pt") && country.equals("")) name = LocalStrings.getString(R.string.pt_language_name);
        else if (lang.equals("pt") && country.equals("PT")) name = LocalStrings.getString(R.string.pt_PT_language_name);
        else if (lang.equals("si")) name = LocalStrings.getString(R.string.si_language_name);
        
    	else if (lang.equals("hi")) name = LocalStrings.getString(R.string.hi_language_name);
    	else if (lang.equals("tl")) name = LocalStrings.getString(R.string.tl_language_name);
    	else if (lang.equals("ko")) name = LocalStrings.getString(R.string.ko_language_name);
        
        else if (lang.equals("hy")) name = LocalStrings.getString(R.string.hy_language_name);
        else if (lang.equals("lo")) name = LocalStrings.getString(R.string.lo_language_name);
        else if (lang.equals("my")) name = LocalStrings.getString(R.string.my_language_name);
        else if (lang.equals("ky")) name = LocalStrings.getString(R.string.ky_language_name);
        
        else if (lang.equals("iw")) name = LocalStrings.getString(R.string.iw_language_name);
        else if (lang.equals("he")) name = LocalStrings.getString(R.string.he_language_name);
        
        else if ((lang.equals("tr") && country.equals("QK"))) name = LocalStrings.getString(R.string.tr_QK_language_name);
        
        else if(lang.equals("ms") && country.equals("MA")) name = LocalStrings.getString(R.string.ms_MA_language_name);
        
        // Fallback for any pair not listed: the locale names itself in its own language, e.g.
        // German gives "Deutsch", with the first letter forced to upper case.
        if(name == null){
        	String androidName = locale.getAndroidLocale().getDisplayName(locale.getAndroidLocale());
        	androidName = Character.toUpperCase(androidName.charAt(0)) + androidName.substring(1);
        	name = androidName;
        }
        return name;
    }
    
    /**
     * Any change to any key refreshes every row's summary, including the write that onPause makes
     * to the selected languages.
     */
    @SuppressWarnings("deprecation")
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        reloadKeyboardLayoutSummaries();
    }

    /**
     * Ticked rows show the enabled layout for their language inside the tap-to-change text;
     * unticked rows get an empty summary, which replaces any "has dictionary" text set in
     * onCreate.
     */
    private void reloadKeyboardLayoutSummaries() {
        // update summaries
        final PreferenceScreen preferenceScreen = getPreferenceScreen();
        final int count = preferenceScreen.getPreferenceCount();

        for (int i = 0; i < count; ++i) {
            // Every preference on the screen is cast, so the screen must hold only these checkbox
            // rows.
            final CheckBoxPreferenceWithProgressBar p =
                    (CheckBoxPreferenceWithProgressBar)preferenceScreen.getPreference(i);
            
            final String localeString =
                    p.getLanguage();
            // Looked up for every row, ticked or not, though only ticked rows use it.
            final KeyboardLayoutPrefs.KeyboardLayout keyboardLayout =
                    keyboardLayoutPrefs.getEnabledKeyboardLayoutOfLocale(
                    		localeString);
            if (p.isChecked()) {
            	p.setSummary(getString(R.string.settings_keyboard_layout_tap_to_change, keyboardLayout));
            } else {
            	p.setSummary("");
            }
        }
    }

    private boolean isJapaneseReady() {
        return isJapaneseReady(this);
    }

    /**
     * Ready means only that the native Japanese library has been loaded; the context is not
     * consulted.
     */
    static public boolean isJapaneseReady(Context context) {
      return MozcJNI.isMozcNativeLoaded();

    }

    /**
     * Built by getUniqueLocales in onCreate; after duplicate labels are removed, index i here
     * matches row i on the screen and mPrefs[i].
     */
    private ArrayList<Loc> mAvailableLanguages = new ArrayList<Loc>();

    /**
     * Sized before duplicates are removed, so trailing slots may stay null; callers check slots
     * for null before use.
     */
    CheckBoxPreferenceWithProgressBar[] mPrefs;

    /**
     * Linear search on the language code only; several rows can share a code (for example en and
     * en_GB both report "en"), and the first one wins. Returns -1 when none match.
     */
    int getLanguageIndex(String loc)
    {
    	for(int i = 0; i < mAvailableLanguages.size(); i++)
    	{
    		if(mAvailableLanguages.get(i).locale.getLanguage().equals(loc))
    		{
    			return i;
    		}
    	}
    	return -1;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        GingerAnalytics.getInstance().sendEvent("settings", "languages", "tap");
        // Set before the HAS_KEYBOARD check, so getInstance returns this activity even when it
        // finishes at once; onDestroy clears it.
        sInstance = this;
        keyboardLayoutPrefs = new KeyboardLayoutPrefs(this);
        
        
    	if(!HAS_KEYBOARD)
    	{
            finish();
            return;
    	}

        final ViewGroup parent = (ViewGroup)getListView().getParent();
        if (parent != null) {
        	parent.setPadding(0, 0, 0, 0);
        }
        // Phones that are not phablets are locked to portrait.
        if(Utils.isPhone(this) && !Utils.isPhablet(this))
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

        Intent intent = getIntent();

        // Opened with the extra language "ja", a dialog whose OK button closes the activity is
        // shown; the list below is still built.
        if(intent.getExtras() != null){
            if (intent.getExtras().getString("language", "").equals("ja")) {
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Japanese dictionary was downloaded");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                builder.show();
            }
        }


        addPreferencesFromResource(R.xml.language_prefs);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the unregister in onDestroy; this is what makes onSharedPreferenceChanged
        // refresh the summaries.
        prefs.registerOnSharedPreferenceChangeListener(this);
        String languages = DictionaryDownloadManager.getSelectedLanguages(prefs, false);
        Log.i(TAG, "selected languages: " + languages);
        // An empty selection string splits into a single empty entry, which matches nothing below.
        String[] langArray = languages.split(",");
        mAvailableLanguages = getUniqueLocales();
        
        Set<String> availableSet = new HashSet<String>();
        for (int i = 0; i < mAvailableLanguages.size(); i++) {
        	availableSet.add(mAvailableLanguages.get(i).locale.getLanguage());
        }
        Set<String> langSet = new HashSet<String>();
        // A saved code is kept when it is an available language, or else when its first two
        // letters are: "pt_PT" is not in the set but "pt" is, so "pt" is ticked. Codes of two
        // characters or fewer with no exact match are dropped.
        for (int i = 0; i < langArray.length; i++) {
            String scan = langArray[i];
            if (availableSet.contains(scan)) {
                langSet.add(scan);
            } else if (scan.length() > 2) {
                String lang = scan.substring(0, 2);
                if (availableSet.contains(lang)) {
                    langSet.add(lang);
                }
            }
        }
        // Used as a set of labels already shown, so a later entry with the same label is left out.
        HashMap<String, String> hm = new HashMap<String, String>();
        PreferenceGroup parentPreference = this.getPreferenceScreen();
        mPrefs = new CheckBoxPreferenceWithProgressBar[mAvailableLanguages.size()];
        
        Log.d(TAG, "mAvailableLanguages.size(): " + mAvailableLanguages.size());
        
        for (int i = 0; i < mAvailableLanguages.size(); i++) {
        	// Created before the duplicate test; for a duplicate, the entry is removed and i is
        	// stepped back, so the next entry reuses this slot and mPrefs stays aligned with
        	// mAvailableLanguages.
        	mPrefs[i] = new CheckBoxPreferenceWithProgressBar(this,this,i);
        	GingerLocale locale = mAvailableLanguages.get(i).locale;
        	String label = mAvailableLanguages.get(i).label;
        	if (hm.containsKey(label)) {
        		mAvailableLanguages.remove(i);
        		i--;
        		continue;
        	}
        	hm.put(label, label);
        	mPrefs[i].setTitle(label);
        	
        	String localeLanguage = locale.getLanguage();
        	String localeSort =  locale.getLanguage();
        	// A row starts ticked when its language code appears in the saved selection.
        	boolean on = langSet.contains(localeLanguage);
        	mPrefs[i].setChecked(on);
        	mPrefs[i].setLanguage(localeLanguage);
        	mPrefs[i].setKeyboardTypeSelectEnabled(true);
        	
        	String keyboardLayoutName="";
        	// Only ticked rows check whether a download is running and get a layout summary.
        	if (on) {
        		boolean isDownloading =
        				LatinIME.getInstance()!=null && LatinIME.getInstance().mDictionaryDownloadManager!=null?
        				LatinIME.getInstance().mDictionaryDownloadManager.isDictionaryBeingDownloaded(localeSort):
        				false;
        		
        		// A running download for a language that has a dictionary marks the row so it can
        		// resume showing progress.
        		if (DictionaryDownloadManager.doesLanguageHaveDictionary(localeSort) && isDownloading)
        		{
        			if(DBG){
        				Log.d(TAG, "startDownloadOnStartup: " + localeSort);
        			}
        			mPrefs[i].startDownloadOnStartup = true;
        		}
        		
        		final KeyboardLayoutPrefs.KeyboardLayout keyboardLayout =
        				keyboardLayoutPrefs.getEnabledKeyboardLayoutOfLocale(
        						localeLanguage);
        		keyboardLayoutName = getString(R.string.settings_keyboard_layout_tap_to_change, keyboardLayout);

        	}
        	// Holds at most the "has dictionary" text; entries would be joined with ", ".
        	List<String> extraLayouts = new ArrayList<String>(3);
			
			boolean isDownloading =
    				LatinIME.getInstance()!=null && LatinIME.getInstance().mDictionaryDownloadManager!=null?
    				LatinIME.getInstance().mDictionaryDownloadManager.isDictionaryBeingDownloaded(localeSort):
    				false;
			// English always counts as having a dictionary (see hasDictionary); a download still
			// in progress hides the text.
			if (hasDictionary(locale) && !isDownloading) {
        		extraLayouts.add(getResources().getString(R.string.has_dictionary));
        	}
        	
        	if (!extraLayouts.isEmpty()) {
        		StringBuilder sb = new StringBuilder();
        		for (int j = 0; j < extraLayouts.size(); j++) {
        			if (j > 0) sb.append(", ");
        			sb.append(extraLayouts.get(j));
        		}
        		
        		mPrefs[i].setSummary(sb.toString());
        		mPrefs[i].setOriginalSummary(sb.toString());
        	}

			// A ticked row shows its layout text, replacing the dictionary text set just above.
			if(!keyboardLayoutName.isEmpty()){
				mPrefs[i].setSummary(keyboardLayoutName);
				mPrefs[i].setOriginalSummary(keyboardLayoutName);
			}
        	
        	parentPreference.addPreference(mPrefs[i]);
        	
        }
        
        // Extras carry "language" and "percent"; 100 means done, -1 means a network failure.
        IntentFilter ifilter = new IntentFilter("org.draterio.pckeyboard.dictionary_downloaded");
        iDownloadProgressBroadcastReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                	String language = bundle.getString("language");
                	int index = getLanguageIndex(language);
                	int progress = bundle.getInt("percent");
                	// After the error toast, -1 is not 100, so it still reaches the progress
                	// branch below and is passed to setProgress.
                	if (progress==-1) {
                		Toast.makeText(context, context.getResources().getString(R.string.ginger_sdk_dialog_error_network_general), Toast.LENGTH_SHORT).show();
                	}
                	// On completion the cached sharing set is cleared, and the language is mapped
                	// to its dictionary key; the row index was taken from the unmapped language.
                	if(progress == 100){
                		additionalDictionaryLangs = null;
                		String dictLangKey = WPSettings.getDictionaryForLang(language);
            			if (dictLangKey!=null) language = dictLangKey;
                		if (index >= 0 && DictionaryDownloadManager.dictionaryExists(context, language) && mPrefs[index] != null)
                		{
        					if (DBG) Log.d(TAG, "calling finish download of: " + language);
                        	HashSet<String> langs = WPSettings.getOtherLangsForDicitonary(language);
                        	// When the dictionary serves more than one language, every row that
                        	// uses it gets the "has dictionary" text, but only ticked rows are
                        	// finished.
                        	if(langs != null && langs.size() > 1)
                        	{
                        		for(String l : langs)
                        		{
                        			int i = getLanguageIndex(l);
                        			if (i < 0 || mPrefs[i] == null) continue;
                        			if(mPrefs[i].isChecked()){
                        				mPrefs[i].finishDownload();
                        			}
                        			mPrefs[i].setSummary(getResources().getString(R.string.has_dictionary));
                        		}
                        	}
                        	else
                        	{
			                	mPrefs[index].finishDownload();
			                	mPrefs[index].setSummary(getResources().getString(R.string.has_dictionary));
                        	}
                		}
                		
                		// Runs even when no row matched, so ticked rows end up showing their
                		// layout text instead of the dictionary text.
                		reloadKeyboardLayoutSummaries();
                	}
                	else if(index >= 0 && mPrefs[index] != null)
                	{
                		// The set of languages sharing this dictionary is looked up at 0% or when
                		// nothing is cached, and reused for later progress events; an empty set
                		// means a single row.
                		if (progress == 0 || additionalDictionaryLangs==null) {
                    		additionalDictionaryLangs = WPSettings.getOtherLangsForDicitonary(language);
                    		if (additionalDictionaryLangs==null)
                    			additionalDictionaryLangs = new HashSet<String>();
                    	}
                    	// A shared dictionary updates the progress of every ticked row using it;
                    	// otherwise only the row for the reported language is updated.
                    	if (additionalDictionaryLangs != null && additionalDictionaryLangs.size() > 1) {
                    		for (String langKey : additionalDictionaryLangs){
                    			int langIndex = getLanguageIndex(langKey);
                    			if (langIndex < 0 || mPrefs[langIndex] == null) continue;
                    			if(mPrefs[langIndex].isChecked()){
                    				mPrefs[langIndex].setProgress(progress);
                    			}
                    			
                    		}
                    	}
                    	else {
                    		mPrefs[index].setProgress(progress);
                    	}
                	}
                }
            }
        };
        // On API 26 and above the receiver is registered as exported, so this action is accepted
        // from outside the app as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(iDownloadProgressBroadcastReceiver, ifilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(iDownloadProgressBroadcastReceiver, ifilter);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gingerkeyboard.FINISH_ACTIVITIES");

        // Listens on the local broadcast bus only, so just this app's own broadcasts can close the
        // activity.
        iFinishBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(iFinishBroadcastReceiver, filter);

    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // Undoes the three registrations from onCreate and clears the static instance; the null
        // checks cover an activity that finished before registering.
        super.onDestroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        sInstance = null;
        if(iFinishBroadcastReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(iFinishBroadcastReceiver);
        }
        if(iDownloadProgressBroadcastReceiver != null){
            this.unregisterReceiver(iDownloadProgressBroadcastReceiver);
        }
    }

    private BroadcastReceiver iFinishBroadcastReceiver;
    private BroadcastReceiver iDownloadProgressBroadcastReceiver;
    /**
     * Static, so the cached set of languages sharing a dictionary outlives one instance; the
     * receiver clears it at 100%.
     */
    private static HashSet<String> additionalDictionaryLangs;


    /**
     * English always counts as having a dictionary; any other language needs dictionaryExists to
     * find one for its own code, without mapping it to a shared dictionary key.
     */
    private boolean hasDictionary(GingerLocale locale) {
        if (locale.getLanguage().equalsIgnoreCase("en")) {
            return true;
        }
        if (DictionaryDownloadManager.dictionaryExists(this, locale.getLanguage()))
        {
        	return true;
        }
        //No Dictionary for language
        return false;
    }



    /**
     * Builds "language_COUNTRY", or just the language when no country is set: French Canada gives
     * "fr_CA", plain German gives "de".
     */
    public static String get5Code(Locale locale) {
        String country = locale.getCountry();
        return locale.getLanguage()
                + (TextUtils.isEmpty(country) ? "" : "_" + country);
    }
    

    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() {
        super.onResume();
        if (DBG) Log.i(TAG, "InputLanguageSelection onResume");
        
       // If this keyboard is not the default input method, a toast is shown and the activity
       // closes; onPause still runs and saves the rows.
       if (!InputMethodUtils.isDefault(this))
        {
    	   Toast.makeText(this, "Ginger Keyboard is not enabled. Input language screen is not accessible", Toast.LENGTH_LONG).show();
    	   finish();
    	   return;
        }

        View v = this.getListView();
        if(v != null){
        	v.setBackgroundColor(Color.WHITE);
        }
    }
    /**
     * Saves the ticked rows as a comma list with a trailing comma, e.g. "en,fr,", reading codes
     * from mAvailableLanguages by row index, which relies on the alignment set up in onCreate.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        PreferenceGroup parentPreference = this.getPreferenceScreen();
        String prefSelectedLanguages = "";
        for (int i = 0; i < parentPreference.getPreferenceCount(); i++) {
        	CheckBoxPreferenceWithProgressBar checkBox = (CheckBoxPreferenceWithProgressBar) parentPreference.getPreference(i);
        	if (checkBox.isChecked())
        	{
        		prefSelectedLanguages += mAvailableLanguages.get(i).locale.getLanguage() + ",";
        	}
        }
        
        // No ticked rows are stored as null; for SharedPreferences, putString with null removes
        // the key.
        if(prefSelectedLanguages.isEmpty()){
        	prefSelectedLanguages = null;
        }
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String prefInstalledLanguages = DictionaryDownloadManager.getSelectedLanguages(sp,prefSelectedLanguages);
        // When the result for the new selection differs from the selection string, an
        // update_languages broadcast tells other parts to reload.
        if(prefInstalledLanguages != null && !prefInstalledLanguages.equals(prefSelectedLanguages)){
            sendBroadcast(new Intent("org.draterio.pckeyboard.update_languages"));
        }
        if (prefSelectedLanguages != null)
        {
        	// A selection holding the same languages as the installed list keeps the installed
        	// order (see checkLangOrder).
        	prefSelectedLanguages = checkLangOrder(prefInstalledLanguages, prefSelectedLanguages);
        }
        
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("selected_languages", prefSelectedLanguages);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Formats a set as sorted text for logging, e.g. {fr, en} gives "set(en, fr)"; an empty set
     * gives "set()".
     */
    private static String asString(Set<String> languages) {
        StringBuilder sb = new StringBuilder("set(");
        String[] s = languages.toArray(new String[languages.size()]);
        Arrays.sort(s);
        for (int i = 0; i < s.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(s[i]);
        }
        sb.append(")");
        return sb.toString();
    }

    KeyboardLayoutPrefs keyboardLayoutPrefs;
    
    /**
     * Reduces the keyboard locale codes to sorted, filtered Loc entries with display names;
     * onCreate later removes entries whose labels repeat.
     */
    ArrayList<Loc> getUniqueLocales() {
        Set<String> locales = new HashSet<String>();
        Set<String> langs = new HashSet<String>();

        for (int i = 0; i < GingerLocale.KBD_LOCALIZATIONS.length; i++) {
        	String loc = GingerLocale.KBD_LOCALIZATIONS[i];
        	if (loc.length() == 2 && langs.contains(loc)) continue;
        	// Only six-character codes are rewritten; five-character ones such as "fr_CA" and
        	// two-letter ones pass through unchanged.
        	if (loc.length() == 6) { // keep the language and the last two characters
        		loc = loc.substring(0, 2) + "_" + loc.substring(4, 6);
        	}
        	locales.add(loc);
        }
        
        Log.i(TAG, "localeSet=" + asString(locales));
        Log.i(TAG, "langSet=" + asString(langs));
        
        Log.d(TAG, "KBD_LOCALIZATIONS length: " + GingerLocale.KBD_LOCALIZATIONS.length);
        Log.d(TAG, "localeSet length: " + locales.size());
        
        // Sorting puts codes of one language next to each other, e.g. "en", "en_DV", "en_GB",
        // which the previous-entry check below relies on.
        String[] localeList = locales.toArray(new String[locales.size()]);
        Arrays.sort(localeList);
        ArrayList<Loc> uniqueLocales = new ArrayList<Loc>();

        int origSize = localeList.length;
        Loc[] preprocess = new Loc[origSize];
        int finalSize = 0;
        for (int i = 0 ; i < origSize; i++ ) {
            String localeCode = localeList[i];
            GingerLocale locale = new GingerLocale(Utils.createLocaleFromLanguageCode(localeCode));
            // The first two characters are taken as the language, so every code must be at least
            // two characters long.
            String thisLang = localeCode.substring(0, 2);
            
            // Exclude languages that are not relevant to LatinIME
            if (isLanguageSupported(thisLang)) {
            	
                // The first kept entry is added as is; later ones are compared with the entry just
                // before them.
                if (finalSize == 0) {
                    preprocess[finalSize++] = new Loc(getLocaleName(locale), locale);
                } else {
                	// check previous entry: same language?
                	Loc prevEntry = preprocess[finalSize - 1];
                	String prevLang = prevEntry.locale.getLanguage();
                	if (prevLang.equals(thisLang)) {
                		// refresh the label of the previous entry of this language
                		prevEntry.label = getLocaleName(prevEntry.locale);
                		
                		preprocess[finalSize++] = new Loc(getLocaleName(locale), locale);
                	} else {
                        // "zz_ZZ" is left out when it starts a new language group; in any other
                        // position it is kept.
                        if (!localeCode.equals("zz_ZZ")) {
                            String localeName = getLocaleName(locale);
                            preprocess[finalSize++] = new Loc(localeName, locale);
                        }
                	}
                }
            }
        }
        // preprocess is sized for every code, but only the first finalSize slots were filled.
        for (int i = 0; i < finalSize; i++) {
            uniqueLocales.add(preprocess[i]);
        }
        Log.d(TAG, "uniqueLocales length: " + uniqueLocales.size());
        return uniqueLocales;
    }

    /**
     * Case-insensitive; a null s never matches, since equalsIgnoreCase returns false for null.
     */
    private static boolean arrayContains(String[] array, String s){
        for(int i = 0; i < array.length; i++)
        {
            if(array[i].equalsIgnoreCase(s)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only the three codes in the exclusion list are rejected; "zh" is not among them, so it
     * passes.
     */
    public static boolean isLanguageSupported(String lang){
    	if(arrayContains(BLACKLIST_LANGUAGES_EXLUSE_CHINESE,lang))
            return false;
        return true;
    }
    
    /**
     * Always returns false. A row with a cancellable download cancels it; an unticked row only
     * refreshes summaries; a ticked row may start a download.
     */
    public boolean onPreferenceClick(Preference preference) {

        CheckBoxPreferenceWithProgressBar p = (CheckBoxPreferenceWithProgressBar)preference;
        // The row's stored index selects the language from mAvailableLanguages, so it must match
        // the row's position.
        String lang = mAvailableLanguages.get(p.getLanguageIndex()).locale.getLanguage();
        if (DBG) {
        	Log.d(TAG, "onPreferenceClick: " + lang);
        }
        AppController.getInstance().getUserUsageData().onLanguageSelected.setEventLabel(lang);
        AppController.getInstance().getUserUsageData().onLanguageSelected.dispatchEvent();

        if( p.isCancelable() )
        {
        	// When another row that shares this dictionary still has a cancellable download, no
        	// stop broadcast is sent, so that row's download keeps going.
        	boolean shouldSkipDownload = false;
        	HashSet<String> langs = WPSettings.getOtherLangsForDicitonary(lang);
        	//find if any others besides this is using it
        	if (langs != null && langs.size() > 1) {
        		for (String l : langs){
        			int i = getLanguageIndex(l);
        			if (!l.equalsIgnoreCase(lang) && i >= 0 && mPrefs[i] != null && mPrefs[i].isCancelable()) {
        				shouldSkipDownload=true;
        			}
        		}
        	}
	
			if (!shouldSkipDownload) {
				Intent intent = new Intent("org.draterio.pckeyboard.stop_download_language");
				intent.putExtra("language", lang);
				sendBroadcast(intent);
				if (DBG) {
					Log.d(TAG, "send STOP_DOWNLOAD_LANGUAGE: " + lang);
				}
			}
        	
        	// The row is unticked and its cancel control hidden whether or not the stop broadcast
        	// went out.
        	p.setChecked(false);
        	p.showCancel(false);
        	return false;
        }
        else if( !p.isChecked() ) {
        	reloadKeyboardLayoutSummaries();
        	return false;
        } 
        else {
        	// Japanese downloads only while its native library is not loaded, and uses the plain
        	// language code.
        	if (lang.equals("ja")) {
        		if (!isJapaneseReady()) {
        			p.setBarVisibility(true);
        			Intent i = new Intent("org.draterio.pckeyboard.download_language");
        			i.putExtra("language", lang);
        			sendBroadcast(i);
        			p.showCancel(true);
        		}
        	}
            else {
            	// Other languages are mapped to the dictionary key they share, and that key is
            	// what gets downloaded.
            	String dicLang = WPSettings.getDictionaryForLang(lang);
            	if (dicLang!=null) lang=dicLang;
            	boolean isDownloading =
            			LatinIME.getInstance()!=null && LatinIME.getInstance().mDictionaryDownloadManager!=null?
            			LatinIME.getInstance().mDictionaryDownloadManager.isDictionaryBeingDownloaded(lang):
            			false;
            	// A download starts when the language has a dictionary and it is either missing on
            	// the device or already downloading, in which case the row shows its bar again.
            	if (DictionaryDownloadManager.doesLanguageHaveDictionary(lang) && (!DictionaryDownloadManager.dictionaryExists(this, lang) || isDownloading))
            	{
            		p.setBarVisibility(true);
            		Intent in2 = new Intent("org.draterio.pckeyboard.download_language");
            		in2.putExtra("language", lang);
            		sendBroadcast(in2);
            		p.showCancel(true);
            	}
            }
        }
        reloadKeyboardLayoutSummaries();
        return false;
    }
    
    
    /**
     * Static reference set in onCreate and cleared in onDestroy; it is null whenever no instance
     * is alive.
     */
    private static InputLanguageSelection sInstance;
    
    public static InputLanguageSelection getInstance() {
        return sInstance;
    }


    @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View v;
            v = super.onCreateView(name, context, attrs);
            if (v != null) return v;
            else return null;
        }
    
    /**
     * Returns the installed list, keeping its order, when both lists have equal length and every
     * installed entry appears in the selection, ignoring case; otherwise returns the selection.
     * String.split drops the trailing empty entry, so "fr,en" against "en,fr," compares two items
     * each and returns "fr,en".
     */
    private String checkLangOrder(String languages, String prefSelectedLanguages)
    {
    	String[] installedLangs = languages.split(",");
    	String[] selectedLangs = prefSelectedLanguages.split(",");
    	
    	if (installedLangs.length != selectedLangs.length)
    	{
    		return prefSelectedLanguages;
    	}
    	
    	for (int i=0;i<installedLangs.length;i++)
    	{
    		boolean has = false;
    		for (int j=0;j<selectedLangs.length;j++)
    		{
    			if (installedLangs[i].equalsIgnoreCase(selectedLangs[j]))
    			{
    				has = true;
    			}
    		}
    		if (has==false)
    		{
    			return prefSelectedLanguages;
    		}
    	}
    	
    	return languages;
    }
}
