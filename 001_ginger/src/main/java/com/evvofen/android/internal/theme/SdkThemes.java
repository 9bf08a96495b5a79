/*
 * Holds one process-wide set of six themes. Each theme maps default drawable and color resource
 * ids to theme-specific replacement ids and carries a key-spacing flag. init must run before
 * getInstance: the first call builds every theme, and later calls only swap the Context used for
 * resource lookups. Callers choose a theme with setCurrentTheme and then pass default ids to the
 * SdkTheme lookups, which substitute a mapped id when present and otherwise use the id as given.
 * Variant themes reuse a base theme's setup and then change the flag or add mappings.
 */
package com.evvofen.android.internal.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evvofen.android.internal.R;

import java.util.Hashtable;

public class SdkThemes {
	/**
	 * These constants double as indexes into iThemes, because the constructor gives each theme a
	 * type equal to its array slot. THEME_COUNT sizes the array and must stay one past the last
	 * type.
	 */
	public static final int THEME_WHITE_1 	= 0;
	public static final int THEME_DARK_1 	= 1;
	public static final int THEME_WHITE_2 	= 2;
	public static final int THEME_DARK_2 	= 3;
	public static final int THEME_NEON 		= 4;
	public static final int THEME_APP 		= 5;
	public static final int THEME_COUNT 	= 6;
	
	/**
	 * Set only by init. It stays null until then, and getInstance throws while it is null.
	 */
	private static SdkThemes sInstance;
	
	private SdkTheme[] iThemes = new SdkTheme[THEME_COUNT];
	/**
	 * Index into iThemes. It selects the first white theme until setCurrentTheme is called.
	 */
	private int iCurrentTheme = THEME_WHITE_1;
	/**
	 * Every SdkTheme uses this Context to turn ids into Drawables and colors. init may replace it
	 * after construction.
	 */
	private Context iContext;


	/**
	 * A non-static inner class, so its lookups read the outer iContext at call time and pick up a
	 * Context swapped in by init.
	 */
	public class SdkTheme {
		
		// The fields below are set directly by SdkThemes during initialization.

		private int iType;
		/**
		 * Keys are default resource ids and values are this theme's replacement ids. A missing key
		 * means the default id is used unchanged.
		 */
		private Hashtable<Integer, Integer> themeColors;
		private Hashtable<Integer, Integer> themeDrawables;
		private boolean iHasSpacesBetweenKeys;

		public int getType() {
			return iType;
		}

		/**
		 * Returns the replacement id, or the argument itself when it is unmapped, so callers may
		 * pass any drawable id.
		 */
		public int getResourceId(int aDrawableResId) {	
			return (themeDrawables.containsKey(aDrawableResId) ? themeDrawables.get(aDrawableResId) : aDrawableResId);
		}

		public Drawable getDrawable(int aDrawablewResId) {			
			if (themeDrawables.containsKey(aDrawablewResId)) {
				aDrawablewResId = themeDrawables.get(aDrawablewResId);
			}			
			// A resolved id of 0 gives null instead of a resource lookup. For example, on
			// THEME_DARK_1, ginger_sdk_cp_connectivity_small resolves to its _dark id before
			// loading, while on THEME_WHITE_1 it loads unchanged because white defines no drawable
			// mappings.
			return (aDrawablewResId == 0 ? null : iContext.getResources().getDrawable(aDrawablewResId));
		}

		public int getColor(int aColorResId){
			if (themeColors.containsKey(aColorResId)) {
				aColorResId = themeColors.get(aColorResId);
			}
			// Uses the same substitution as getDrawable but returns the resolved color value. A
			// resolved id of 0 returns 0 without touching Resources.
			return (aColorResId == 0 ? 0 : iContext.getResources().getColor(aColorResId));
		}
		
		/**
		 * Like getColor, but returns the substituted id rather than the color it names.
		 */
		public int getColorId(int aColorResId){
			return (themeColors.containsKey(aColorResId) ? themeColors.get(aColorResId) : aColorResId);
		}		
		
		public boolean hasSpacesBetweenKeys() {
			return iHasSpacesBetweenKeys;
		}
		
	}
	
	private SdkThemes(Context aContext) {
		
		if (aContext == null) {
			throw new NullPointerException("The paramter aLatinIME cannot be null !");
		}
		iContext = aContext;

		aContext.getResources();
		
		// Each slot gets its own theme object and empty maps before any setter runs, because the
		// setters write straight into those maps.
		for (int i = 0; i < THEME_COUNT; i++) {
			iThemes[i] = new SdkTheme();		
			iThemes[i].iType = i;
			
			iThemes[i].themeDrawables = new Hashtable<Integer, Integer>();	
			iThemes[i].themeColors = new Hashtable<Integer, Integer>();
		}

		// getThemeViaType finds the slot whose type matches, which is iThemes[type] here. Each
		// setter fills only the theme it is given, so these calls could run in any order.
		setTheWhiteResources(getThemeViaType( THEME_WHITE_1 ));
		setTheDarkResources(getThemeViaType( THEME_DARK_1 ));
		setTheWhite2Resources(getThemeViaType( THEME_WHITE_2 ));
		setTheDark2Resources(getThemeViaType( THEME_DARK_2 ));
		setTheNeonResources(getThemeViaType( THEME_NEON ));
		setTheAppResources(getThemeViaType( THEME_APP ));
	}
	
	public static void init(Context aContext) {
		
		// Only the first call builds the themes. Later calls keep the existing mappings and the
		// current theme selection and replace only the Context.
		if (sInstance == null) {
			sInstance = new SdkThemes(aContext);	
		} else {
			sInstance.iContext = aContext;
		}
	}
	
	public static SdkThemes getInstance(){
		if (sInstance == null) {
			throw new NullPointerException("Did you forgot to call LatinThemes.init() before calling to get to LatinThemes.getInstance() !");
		}
		return sInstance;
	}
	
	public SdkTheme getCurrentTheme() {
		return iThemes[iCurrentTheme];
	}
	
	public void setCurrentTheme(int aCurrentTheme) {
		// The value is reduced modulo THEME_COUNT, so 7 selects 1 (THEME_DARK_1) and 6 wraps to 0
		// (THEME_WHITE_1).
		iCurrentTheme = aCurrentTheme % THEME_COUNT;
	}
	
	public int getThemesCount() {
		return iThemes.length;
	}
	
	/**
	 * There is no range check, so aIndex must lie between 0 and getThemesCount() - 1.
	 */
	public SdkTheme getThemeByIndex(int aIndex) {
		return iThemes[aIndex];
	}
	
	/**
	 * A linear search by type that returns null when no theme matches. The constructor loop
	 * assigns types 0 to 5, so those types are always found.
	 */
	private SdkTheme getThemeViaType(int aType) {
		for (SdkTheme  t : iThemes) {
			if (t.getType() == aType) {
				return t;
			}
		}
		return null;
	}

	private void setTheWhiteResources(SdkTheme aTheWhiteTheme){
		
		// White Theme Drawables (Nothing to be defined here) 
		
		aTheWhiteTheme.themeColors.put(R.color.ginger_sdk_trial_mode_over_color, R.color.ginger_sdk_trial_mode_over_color_white);
		aTheWhiteTheme.themeColors.put(R.color.ginger_sdk_trial_go_premium_color, R.color.ginger_sdk_trial_go_premium_color_white);
		// White adds no drawable replacements, so drawables keep their default ids and only the
		// two trial colors change.
		aTheWhiteTheme.iHasSpacesBetweenKeys = false;
	}
	
	private void setTheWhite2Resources(SdkTheme aTheWhite2Theme){
		
		// Copies the white mappings and then turns spacing on, which is the only difference from
		// THEME_WHITE_1.
		setTheWhiteResources(aTheWhite2Theme);
		
		aTheWhite2Theme.iHasSpacesBetweenKeys = true;
	}
	
	private void setTheDarkResources(SdkTheme aTheDarkTheme){

		// Dark Theme Drawables 
		
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_btn_add_to_dic_first_time, 
				R.drawable.ginger_sdk_cp_btn_add_to_dic_first_time_dark);
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_btn_add_to_dic, 
				R.drawable.ginger_sdk_cp_btn_add_to_dic_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_btn_add_to_dictionary_down, 
				R.drawable.ginger_sdk_cp_btn_add_to_dictionary_down_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_btn_add_to_dictionary_first_time_down, 
				R.drawable.ginger_sdk_cp_btn_add_to_dictionary_first_time_down_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_btn_add_to_dictionary_first_time_up, 
				R.drawable.ginger_sdk_cp_btn_add_to_dictionary_first_time_up_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_btn_add_to_dictionary_up, 
				R.drawable.ginger_sdk_cp_btn_add_to_dictionary_up_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_no_connectivity_icon,
				R.drawable.ginger_sdk_cp_no_connectivity_icon_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_connectivity_small,
				R.drawable.ginger_sdk_cp_connectivity_small_dark );
		aTheDarkTheme.themeDrawables.put(R.drawable.ginger_sdk_cp_no_connectivity_icon_small,
				R.drawable.ginger_sdk_cp_no_connectivity_icon_small_dark );
		
		
		// Dark is a special case - we also define diffrent colors to the defaults
		
		
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_ftue_sentence_rephraser_text_color, R.color.ginger_sdk_ftue_sentence_rephraser_text_color_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_rephrase_ftue_example_title_text_color, R.color.ginger_sdk_rephrase_ftue_example_title_text_color_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_rephrase_ftue_example_seperator_color, R.color.ginger_sdk_rephrase_ftue_example_seperator_color_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_rephrase_buttons_text_color_enable, R.color.ginger_sdk_rephrase_buttons_text_color_enable_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_rephrase_buttons_text_color_disable, R.color.ginger_sdk_rephrase_buttons_text_color_disable_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_rephrase_suggestion_text_color, R.color.ginger_sdk_rephrase_suggestion_text_color_dark);

		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_trial_mode_over_color, R.color.ginger_sdk_trial_mode_over_color_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_trial_go_premium_color, R.color.ginger_sdk_trial_go_premium_color_dark);

		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_connectivity_toast_bg_color, R.color.ginger_sdk_connectivity_toast_bg_color_dark);
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_connectivity_toast_text_color, R.color.ginger_sdk_connectivity_toast_text_color_dark);
		
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_correction_button_wp_text_color, R.color.ginger_sdk_correction_button_wp_text_color_dark);
		// The key is the _white background id, so callers must pass that id to get the dark
		// background.
		aTheDarkTheme.themeColors.put(R.color.ginger_sdk_candidate_view_background_color_white, R.color.ginger_sdk_candidate_view_background_color_dark);
		
		aTheDarkTheme.iHasSpacesBetweenKeys = false;
	}
	
	private void setTheDark2Resources(SdkTheme aTheDark2Theme){
		
		// Copies every dark mapping and differs from THEME_DARK_1 only in the spacing flag.
		setTheDarkResources(aTheDark2Theme);
		
		aTheDark2Theme.iHasSpacesBetweenKeys = true;
	}
	
	private void setTheNeonResources(SdkTheme aTheNeonTheme){
		
		// Reuses the dark mappings unchanged and sets spacing on, so in this setup it resolves the
		// same ids as THEME_DARK_2.
		setTheDarkResources(aTheNeonTheme);
		
		aTheNeonTheme.iHasSpacesBetweenKeys = true;
	}
	
	private void setTheAppResources(SdkTheme aTheApp){
		
		// The App theme starts from the Dark resources
		
		setTheDarkResources(aTheApp);
		
		// Yet we replace the indicator in the app
		
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_process_indicator_1, R.drawable.ginger_sdk_cp_process_indicator_1_app);
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_process_indicator_2, R.drawable.ginger_sdk_cp_process_indicator_2_app);
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_process_indicator_3, R.drawable.ginger_sdk_cp_process_indicator_3_app);
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_process_indicator2_1, R.drawable.ginger_sdk_cp_process_indicator2_1_app);
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_process_indicator2_2, R.drawable.ginger_sdk_cp_process_indicator2_2_app);
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_process_indicator2_3, R.drawable.ginger_sdk_cp_process_indicator2_3_app);
		// This put overwrites the no-connectivity icon mapping written by setTheDarkResources.
		// Running the dark setup first and these puts after is what lets the app icon win.
		aTheApp.themeDrawables.put(R.drawable.ginger_sdk_cp_no_connectivity_icon, R.drawable.ginger_sdk_cp_no_connectivity_icon_app);

		aTheApp.themeColors.put(R.color.ginger_sdk_correction_button_wp_text_color, R.color.ginger_sdk_correction_button_wp_text_color_dark);
		
		aTheApp.iHasSpacesBetweenKeys = false;
	}
}
