package com.evvofen.android.translation;

/*
* Interface
* Listener for the results of the translation and language detection
* web service calls
* 
* */
public interface TranslationListener {

	/*
	 * This function is called if detection did succeed
	 */
	public void onDetectionSuccess(String aDetectedLanguage);

	/*
	 * This function is called if detection did NOT succeed
	 */
	public void onDetectionError(String aErrorMessage);

	/*
	 * This function is called if an error occurred during translation
	 */
	public void onTranslationError(String aErrorMessage);

	/*
	 * This function is called if an error occurred during detection or
	 * detection succeeded but does not match the list of supported languages.
	 */
	public void onUnrecognizedLanguage();

	/*
	 * This function is called if translation did succeed
	 */
	public void onTranslationSuccess(String aTranslation, String aFromLanguageCode,
			String aToLanguageCode);

}
