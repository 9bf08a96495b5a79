/*
 * Connects the candidate view to a shared word-prediction connector. predict cuts the text at the
 * cursor, picks an email or default prediction context from the current editor, and asks the
 * connector for three suggestions, which go to the caller's listener. When the connector finishes
 * loading a language it calls OnLoadWP. That callback copies the view's auto-replace, quick-fix,
 * spacing and emoji flags into the connector and tells the view that loading is done. The view is
 * held only through a weak reference, so each call to it is skipped once it has been collected.
 */
package com.evvofen.android.internal.view.wp;

import android.content.Context;

import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.wp.WPConnector;
import com.evvofen.android.internal.wp.WPConnectorInterface;

import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;

import java.lang.ref.WeakReference;

public class GingerWPCandidateLogic implements WPConnector.OnLoadWPListener {
	private static final boolean DBG=false;
	private final static String TAG="GingerWPCandidateLogic";
	private Context iContext;
	private String iInputText="";
	private PredictionContext iPredictionContextEmail;
	private WeakReference<GingerWPCandidateView> gingerWPCandidateView;
	/**
	 * The connector is static, so each new instance registers itself as the load listener,
	 * replacing the previous one. Because it is static, getPersonalVocabularyInfoToBi can run
	 * without an instance; the field stays null until the first instance is built.
	 */
	private static WPConnectorInterface sWPConnector;
	public WPPersonalVocabilary mWpPersonalVocabilary;

	/**
	 * @param aContext - context from invoker object
	 * @param aCandidateView - handler which shows candidates
	 */
	public GingerWPCandidateLogic(Context aContext, GingerWPCandidateView aCandidateView){
		if (aContext != null)
			iContext = aContext;
		else
			throw new NullPointerException("aContext can not be null!");
		gingerWPCandidateView = new WeakReference<GingerWPCandidateView>(aCandidateView);
		
		iPredictionContextEmail = new PredictionContext(FieldType.Email);
		WPConnector.init(iContext);
		sWPConnector = WPConnector.getInstance();
		sWPConnector.setOnLoadWPListener(this);
	}

	/**
	 * Request suggestions for the text before the cursor. The result is delivered to {@code aSuggestionsListener}.
	 */
	public void predict(final String aText, final int aCursorPos, KeyboardSwipeInfo aKeyboardSwipeInfo, final WPConnector.OnGetSuggestionsListener aSuggestionsListener){
		String lText = aText;
		if (lText==null){
			lText="";
		}
		int lCursorPos = aCursorPos;
		if (lCursorPos<0){
			lCursorPos=0;
		}
		// Keeps only the text before the cursor, and a cursor past the end keeps the whole text.
		// For example, "hello world" with cursor 5 gives "hello", and cursor 20 gives the full
		// string. A negative cursor is clamped to 0 and gives an empty string.
		iInputText = (lCursorPos<lText.length())?lText.substring(0,lCursorPos):lText;
		GingerWPCandidateView lHandler = gingerWPCandidateView.get();
		// iInputText is recorded even when the view is gone, but in that case no request is made
		// and the listener is never called.
		if (lHandler != null) {
			
			
			
			boolean isEmailField = false;
			// When no keyboard controller has been created, the field is treated as a non-email
			// field.
			if(KeyboardController.isCreated()){// check if field is email field
				isEmailField = KeyboardController.getInstance().getEditorInfo().isEmailField();
			}
			PredictionContext predictionContext = isEmailField?iPredictionContextEmail:PredictionContext.Default;
			lHandler.getViewSuggestionsParent().setIsPredictEmail(isEmailField);
			// get suggestions 
				sWPConnector.getSuggestions(iInputText, aKeyboardSwipeInfo, lHandler.getKeyboardLang(), 
					predictionContext, 3, aSuggestionsListener);
		}
	}
	
	/**
	 * @return input text that was passed in the last request to {@link #predict} method.
	 */
	public String getInputText() {
		return iInputText;
	}

	/**
	 * Load WP by language, if the language has a dictionary.
	 * 
	 * @param aLang language to load.
	 */
	void loadWPLang(String aLang, String aLangPath, boolean aIsCountryOn){
		// For languages that WPSettings reports as having no dictionary, the method returns
		// without calling the connector.
		if (!WPSettings.doesLanguageHaveDictionary(aLang))
			return;
		sWPConnector.loadWPLang(aLang, aLangPath, aIsCountryOn);
	}

	public boolean isWPLoaded(){
		// The loaded state comes only from the language name the connector reports as loaded,
		// checked with Utils.hasContent.
		return Utils.hasContent(getCurrentLanguage());
	}
	
	public String getCurrentLanguage() {
		return sWPConnector.getLoadedLang();
	}
	
	public String clearCurrentLanguage() {
		return sWPConnector.clearLoadedLang();
	}
	
	/**
	 * @return True if a WP language is loaded
	 */
	public boolean beenInit() {
		return isWPLoaded();
	}

	@Override
	public void OnLoadWP(String aLang) {
		// An empty language name is ignored. Otherwise the view's current flags are applied before
		// the view is told that loading has finished.
		if (Utils.isEmpty(aLang)) {
			return;
		}
		if(gingerWPCandidateView.get() != null){
			setAutoReplaceSettings(gingerWPCandidateView.get().isAutoReplaceOn(), 
					               gingerWPCandidateView.get().isQuickFixOn(),
					               gingerWPCandidateView.get().isAutoSpacingOn(),
					               gingerWPCandidateView.get().isEmojiPredictionOn());
			gingerWPCandidateView.get().onFinishLoadingLogic();
		}
	}

	@SuppressWarnings("unused")
	public void setEmptySuggestions(){
		if(gingerWPCandidateView.get() != null)
			gingerWPCandidateView.get().setEmptySugguestions();
	}

	/**
	 * Always reports that the language has caps.
	 */
	public  boolean isLanguageHasCaps() {
		return true;
	}

	/**
	 * Save the personal vocabulary of the loaded language.
	 */
	public void savePersonalVocabilary() {
		sWPConnector.savePersonalVocabilary();
	}

	public static void getPersonalVocabularyInfoToBi(WPConnector.OnGetBIData aListener) {
		// If no instance has been built yet, the listener is still called back, with null data.
		if (sWPConnector == null){
			aListener.onGetBIData(null);
			return;
		}
		
		sWPConnector.getBIData(aListener);
	}

	public void onCorrection(String[] aErrorPredicates) {
		sWPConnector.onCorrection(aErrorPredicates);
		
	}

	public void setAutoReplaceSettings(boolean aIsOn, boolean aQuickCorrectOn, boolean aSpaceButtonBaseSuggestionsOn, boolean aIsEmojiPredictionOn) {
		sWPConnector.setAutoReplaceSettings(aIsOn, aQuickCorrectOn, aSpaceButtonBaseSuggestionsOn, aIsEmojiPredictionOn);
	}

	public void userChoseSuggestion(Suggestion aSuggestion) {
		sWPConnector.userChoseSuggestion(aSuggestion);
	}
}
