package com.evvofen.android.translation;

import com.evvofen.android.internal.lib.ws.TranslatorWS;

import java.util.List;

public class Translator {

	/**
	 * Static cache shared by every caller; it stays null until setLanguagesForTranslation is
	 * called.
	 */
	private static List<Language> sLanguageForTranslation;

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by everyone.
	 */
	public static List<Language> getLanguagesForTranslation() {
		return sLanguageForTranslation;
	}

	public static void setLanguagesForTranslation(
			List<Language> aLanguagesForTranslation) {
		sLanguageForTranslation = aLanguagesForTranslation;
	}

	/*
	 * This function listens the translation web service with the given text to
	 * translate
	 */
	public static void doTranslation(TranslationListener aTranslationListener,
			String aTextToTranslate) {
		new TranslatorWS().translateText("", "", aTranslationListener, aTextToTranslate);
	}

	/*
	 * This function listens the translation web service with the given text to
	 * translate from Lang1
	 */
	public static void doTranslationFromLanguage(String aLangFromCode,
			TranslationListener aTranslationListener, String aTextToTranslate) {
		new TranslatorWS().translateText(aLangFromCode, "", aTranslationListener,
				aTextToTranslate);
	}

	/*
	 * This function listens the translation web service with the given text to
	 * translate from Lang1 to Lang2
	 */
	public static void doTranslationFromToLanguage(String aLangFromCode,
			String aLangToCode, TranslationListener aTranslationListener,
			String aTextToTranslate) {
		new TranslatorWS().translateText(aLangFromCode, aLangToCode,
				aTranslationListener, aTextToTranslate);
	}

	/*
	 * This function listens the message loop with the given list of languages
	 * for translation
	 */
	public static void requestLanguageCodesForTranslation(
			GetLanguagesListener aListener) {
		new TranslatorWS().requestLanguageCodesForTranslation(aListener);
	}

	/*
	 * This function listens the detection web service with the given text to
	 * detect the language
	 */
	public static void detectLanguage(String aTextToDetect,
			TranslationListener aTranscationListener) {
		new TranslatorWS().detectLanguage(aTranscationListener, aTextToDetect);
	}

}
