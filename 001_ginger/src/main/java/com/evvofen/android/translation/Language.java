package com.evvofen.android.translation;

public class Language {

	/**
	 * Empty code stands for "detect the language automatically".
	 */
	public static final String AUTO_DETECT = "";

	public String languageCode;
	public String languageName;
		
	
	/*
	 * languageCode - code for distinguish language
	 * languageName - designated full name of a language
	 *  
	 * */
	public Language(String aLanguageCode, String aLanguageName) {
		languageCode = aLanguageCode;
		languageName = aLanguageName;
	}

}
