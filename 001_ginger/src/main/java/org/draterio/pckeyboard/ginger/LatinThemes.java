/*
 * Holds two fixed keyboard themes, white and dark, each a set of tables that map a base resource
 * id to a theme-specific id for drawables, colors and dimensions. The constructor fills both
 * themes once, and getCurrentTheme() picks one on each call by asking the selected theme
 * properties whether they are dark. A LatinTheme lookup falls back to the base id when it has no
 * entry, so only resources that differ need to be mapped. init() and getInstance() manage one
 * shared instance, while createStaticInstance() returns a separate instance tagged with the layout
 * preference.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;

import java.util.Hashtable;

import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.R;

public class LatinThemes
{
	/**
	 * These are indexes into iThemes, and THEME_COUNT sets the array size that the constructor
	 * fills.
	 */
	public static final int THEME_WHITE = 0;
	public static final int THEME_DARK = 1;

	public static final int THEME_COUNT = 2;

	private static LatinThemes sInstance;
	private LatinIME iLatinIME = null;
	private LatinTheme[] iThemes = new LatinTheme[THEME_COUNT];

	private Context iContext;
	/**
	 * Only createStaticInstance sets this, from the layout preference; it stays null in the
	 * instance built by init().
	 */
	private Integer iStaticCreationIndex = null;

	private LatinThemes(Context aContext)
	{

		// A null context fails here at once instead of at the first resource lookup.
		if (aContext == null)
			throw new NullPointerException("The paramter aLatinIME cannot be null !");

		iContext = aContext;

		iContext.getResources();

		// Every theme gets all three tables, so a lookup never meets a null map. The dimension
		// tables stay empty in both themes.
		for (int i=0 ; i < THEME_COUNT ; i++)
		{
			iThemes[i] = new LatinTheme();
			iThemes[i].themeDrawables = new Hashtable <Integer,Integer>();
			iThemes[i].themeColors = new Hashtable <Integer,Integer>();
			iThemes[i].themeDimension = new Hashtable <Integer,Integer>();
		}

		LatinTheme theWhiteTheme = iThemes[THEME_WHITE];
		setTheWhiteResources(theWhiteTheme);
		theWhiteTheme.iHasSpacesBetweenKeys = false;

		LatinTheme neonTheme = iThemes[THEME_DARK];
		setTheDarkResources(neonTheme);
		neonTheme.iHasSpacesBetweenKeys = false;

	}

	/**
	 * Builds a new instance without replacing sInstance. Integer.decode means "1" and "0x1" both
	 * give 1, and a non-numeric preference throws NumberFormatException.
	 */
	public static LatinThemes createStaticInstance(Context aContext)
	{
		LatinThemes themes = new LatinThemes(aContext);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(aContext);
		String choice = sp.getString("pref_keyboard_layout", aContext.getString(R.string.theme_default_value));
		int i = Integer.decode(choice);
		themes.iStaticCreationIndex = i;
		return themes;
	}

	/**
	 * Each call replaces any earlier instance. It must run before getInstance(), which throws
	 * otherwise.
	 */
	static public void init(LatinIME aLatinIME)
	{
		sInstance = new LatinThemes(aLatinIME.getService());

		sInstance.iLatinIME = aLatinIME;

	}

	static public LatinThemes getInstance()
	{
		if (sInstance == null)
			throw new NullPointerException("Did you forgot to call LatinThemes.init() before calling to get to LatinThemes.getInstance() !");


		return sInstance;
	}

	/**
	 * The choice rests on darkness alone: any dark selected theme maps to THEME_DARK, and every
	 * other theme maps to THEME_WHITE.
	 */
	public LatinTheme getCurrentTheme()
	{
		KBThemeProps props = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
		int currentTheme =  props.isDark() ? THEME_DARK : THEME_WHITE;
		return iThemes[currentTheme];
	}

	public int getThemesCount()
	{
		return iThemes.length;
	}

	public LatinTheme getThemeByIndex(int aThemeIndex)
	{
		// There is no range check, so an index outside 0..THEME_COUNT-1 throws
		// ArrayIndexOutOfBoundsException.
		return iThemes[aThemeIndex];
	}

	/**
	 * The white theme remaps both drawables and colors. The dark theme remaps only four colors, so
	 * all its other ids resolve to the base resources.
	 */
	private void setTheWhiteResources(LatinTheme aWhiteTheme)
	{
		aWhiteTheme.setDarkTheme(false);

		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_keyboard_btn, R.drawable.ginger_kb_keyboard_btn_white);
		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_menu_btn_selected, R.drawable.ginger_kb_menu_btn_selected_white);
		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_menu_btn, R.drawable.ginger_kb_menu_btn_white);
		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_page_down_disabled, R.drawable.ginger_kb_page_down_disabled_white);
		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_page_down_up, R.drawable.ginger_kb_page_down_up_white);
		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_page_up_disabled, R.drawable.ginger_kb_page_up_disabled_white);
		aWhiteTheme.themeDrawables.put(R.drawable.ginger_kb_page_up_up, R.drawable.ginger_kb_page_up_up_white);

		aWhiteTheme.themeColors.put(R.color.ginger_kb_letter_row_bg, R.color.ginger_kb_letter_row_bg_theme_white);
		aWhiteTheme.themeColors.put(R.color.ginger_kb_letter_row_empty_bg, R.color.ginger_kb_letter_row_empty_bg_theme_white);
		aWhiteTheme.themeColors.put(R.color.ginger_kb_chinese_matrix_bg, R.color.ginger_kb_chinese_matrix_bg_theme_white);
		aWhiteTheme.themeColors.put(R.color.ginger_kb_drawing_pad_bg, R.color.ginger_kb_drawing_pad_bg_theme_white);
		aWhiteTheme.themeColors.put(R.color.ginger_kb_drawing_pad_grid_lines, R.color.ginger_kb_drawing_pad_grid_lines_theme_white);

		aWhiteTheme.themeColors.put(R.color.latinkeyboard_feedback_language_text, R.color.latinkeyboard_feedback_language_text_theme_white);
		aWhiteTheme.themeColors.put(R.color.latinkeyboard_spacebar_text_color,R.color.latinkeyboard_spacebar_text_color_theme_white);
		aWhiteTheme.themeColors.put(R.color.latinkeyboard_feedback_text_color, R.color.latinkeyboard_feedback_text_color_theme_white);
		aWhiteTheme.themeColors.put(R.color.latinkeyboard_bottom_raw_key_color, R.color.latinkeyboard_bottom_raw_key_color_theme_white);
	}

	private void setTheDarkResources(LatinTheme aNeonTheme)
	{
		aNeonTheme.setDarkTheme(true);
		aNeonTheme.themeColors.put(R.color.latinkeyboard_feedback_language_text, R.color.latinkeyboard_feedback_language_text_theme_dark);
		aNeonTheme.themeColors.put(R.color.latinkeyboard_spacebar_text_color,R.color.latinkeyboard_spacebar_text_color_theme_dark);
		aNeonTheme.themeColors.put(R.color.latinkeyboard_feedback_text_color, R.color.latinkeyboard_feedback_text_color_theme_dark);
		aNeonTheme.themeColors.put(R.color.latinkeyboard_bottom_raw_key_color, R.color.latinkeyboard_bottom_raw_key_color_theme_dark);
	}

	private void setSpecificNeonResources(LatinTheme aNeonTheme)
	{

		aNeonTheme.themeColors.put(R.color.latinkeyboard_feedback_language_text, R.color.latinkeyboard_feedback_language_text_theme_neon);
		aNeonTheme.themeColors.put(R.color.latinkeyboard_spacebar_text_color,R.color.latinkeyboard_spacebar_text_color_theme_neon);
		aNeonTheme.themeColors.put(R.color.latinkeyboard_feedback_text_color, R.color.latinkeyboard_feedback_text_color_theme_neon);


	}

	/**
	 * This is an inner class so its getters can load resources through the outer iContext.
	 */
	public class LatinTheme{
		private int iThemeStringResId;
		private int iThemeIconResId;
		private boolean iHasSpacesBetweenKeys;
		private boolean darkTheme;

		private Hashtable<Integer,Integer> themeDrawables; // contains resource id as key which holds other resource id as value
		private Hashtable<Integer,Integer> themeColors;
		private Hashtable<Integer,Integer> themeDimension;


		public String getThemeName(){return iContext.getString(iThemeStringResId);};
		public Drawable getThemeIcon(){return iContext.getResources().getDrawable(iThemeIconResId);};
		public int getThemeIconResId(){return iThemeIconResId;};

		/**
		 * Returns the mapped id when one exists, else aResId unchanged. For example,
		 * ginger_kb_menu_btn yields ginger_kb_menu_btn_white in the white theme but itself in the
		 * dark theme.
		 */
		public int getDrawableResId(int aResId)
		{
			int resId = aResId;
			if (themeDrawables.containsKey(resId))
				resId = themeDrawables.get(resId);

			return resId; 
		};

		/**
		 * Uses the same lookup as getDrawableResId, but an id of 0, before or after mapping,
		 * returns null instead of asking the resources.
		 */
		public Drawable getDrawable(int aResId)
		{
			int resId = aResId;
			if (themeDrawables.containsKey(resId))
				resId = themeDrawables.get(resId);

			if (resId == 0)
				return null;

			return iContext.getResources().getDrawable(resId);
		};

		/**
		 * Returns the resolved color value, not an id. An id of 0 yields 0, which as an ARGB int
		 * is fully transparent black.
		 */
		public int getColor(int aResId)
		{
			int resId = aResId;
			if (themeColors.containsKey(resId))
				resId = themeColors.get(resId);

			if (resId == 0) {
				return  0;
			}

			return iContext.getResources().getColor(resId);
		};

		/**
		 * The dimension tables are empty, so this returns the base dimension in pixels, or 0 for
		 * id 0.
		 */
		public float getDimension(int aResId)
		{
			int resId = aResId;
			if (themeDimension.containsKey(resId))
				resId = themeDimension.get(resId);

			if (resId == 0)
				return  0;

			return iContext.getResources().getDimension(resId);
		};


		/**
		 * Both themes set this to false in the constructor.
		 */
		public boolean hasSpacesBetweenKeys(){return iHasSpacesBetweenKeys;};
		public boolean isDarkTheme() {
			return darkTheme;
		}

		public void setDarkTheme(boolean darkTheme) {
			this.darkTheme = darkTheme;
		}
	}
}
