package org.draterio.pckeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the per-language AZERTY choice in the default shared preferences, stored as a set of
 * language codes such as "fr".
 */
public class AzertyPrefs {
	private Context mContext;
	
	public static final String KEYBOARD_TYPE_AZERTY = "AZERTY";
	public static final String KEYBOARD_TYPE_QWERTY = "QWERTY";
	public static final String[] AZERTY_ENABLED_LANGUAGES = {"af_ZA", "ca", "cs", "da", "de", "en", "en_GB", "es",
		"es_LA", "es_US", "et", "fi", "fr", "fr_CA", "hr", "hu", "in", "is", "it", "lv", "lt", "ms", "ms_MA", "nb",
		"nl", "pl", "pt_BR", "pt_PT", "ro", "sk", "sl", "sv", "sw", "tl", "tr", "tr_QK", "vi", "zu"};
	public static final String PREF_AZERTY_SELECTED_LANGUAGES = "PREF_AZERTY_SELECTED_LANGUAGES";
	public static final String PREF_AZERTY_SELECTED_LANGUAGES_INITIALIZED = "PREF_AZERTY_SELECTED_LANGUAGES_INITIALIZED";
	
	private SharedPreferences sp;

	public AzertyPrefs(Context context) {
		this.mContext = context;
		sp= PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// Initialize the azerty enabled language preference if it has not yet been initialized.
		if (!sp.getBoolean(PREF_AZERTY_SELECTED_LANGUAGES_INITIALIZED, false)){
			final SharedPreferences.Editor editor = sp.edit();
			editor.putStringSet(PREF_AZERTY_SELECTED_LANGUAGES, getDefaultAzertyEnabledLanguages());
			editor.putBoolean(PREF_AZERTY_SELECTED_LANGUAGES_INITIALIZED, true);
			// apply() writes asynchronously, so a second instance created right away still sees
			// the new values in memory.
			editor.apply();
		}
	}

	private Set<String> getDefaultAzertyEnabledLanguages(){
		// The default azerty language is the French.
		Set<String> frenchLanguage = new HashSet<String>();
		frenchLanguage.add("fr");
		return frenchLanguage;
	}
	
	/**
	 * Checks if a given language is set to azerty
	 * @param language
	 * @return true if azerty is enabled for the given language
	 */
	public boolean isLanguageAzertySelected(String language){
		// Matching is exact, so "fr" does not select "fr_CA". A missing or null preference counts
		// as no language selected.
		Set<String> azertyLanguagesSet = sp.getStringSet(PREF_AZERTY_SELECTED_LANGUAGES, new HashSet<String>());
		if(azertyLanguagesSet != null){
			ArrayList<String> azertyLanguagesList = new ArrayList<String>(azertyLanguagesSet);
			for(String azertyLang : azertyLanguagesList ){
				if(azertyLang.equals(language)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if azerty can be enabled for a given language
	 * @param language
	 * @return true if there is a azerty keyboard layout for that given language
	 */
	public boolean isLanguageAzertySupported(String language){
		boolean result = false;
		// Supported languages are only the fixed codes in AZERTY_ENABLED_LANGUAGES, compared
		// exactly; a null language is never supported.
		for(String lang : AZERTY_ENABLED_LANGUAGES){
			if(lang.equals(language)){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Enable (true) or disable (false) the use of the azerty keyboard layout for a given language.
	 * @param language The language
	 * @param enabled true or false
	 */
	public void setLanguageAzertyEnabled(String language, boolean enabled){
		// The stored set is copied into a list before editing; a set returned by getStringSet must
		// not be modified in place, and a fresh HashSet is written back so the change is detected
		// and saved.
		final Set<String> azertyLanguagesSet = sp.getStringSet(PREF_AZERTY_SELECTED_LANGUAGES, new HashSet<String>());
		final ArrayList<String> azertyLanguagesList;

		// Get the list of selected azerty languages
		if(azertyLanguagesSet != null){
			azertyLanguagesList = new ArrayList<String>(azertyLanguagesSet);
		}else{
			azertyLanguagesList = new ArrayList<String>();
		}

		final SharedPreferences.Editor editor = sp.edit();
		// The list never holds duplicates, because a language is added only when it is absent.
		if(azertyLanguagesList.contains(language)){
			if(enabled == false){
				//the language is given as disabled, remove the language
				azertyLanguagesList.remove(language);
			}else{
				//the language is already in the azerty list, nothing to do
			}
		}else{
			if(enabled){
				//the language is disabled for azerty but is given as enabled, add the language
				azertyLanguagesList.add(language);
			}else{
				//the language is disabled for azerty, nothing to do
			}
		}
		// Now write the azerty list to the preference, copied to a new set.
		editor.putStringSet(PREF_AZERTY_SELECTED_LANGUAGES, new HashSet<String>(azertyLanguagesList));
		// And save the preferences.
		editor.apply();
	}
}
