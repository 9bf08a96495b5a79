/*
 * A plain ISuggestion value that carries the suggestion text and its flags. Every field is fixed
 * at construction except the auto-replace flag, which setAutoReplace can change later.
 */
package com.evvofen.android.internal.view.wp;

import ginger.wordPrediction.interfaces.ISuggestion;

public class Suggestion implements ISuggestion{
	private String iText;
	private boolean iAutoReplace;
	private boolean iFromPersonalVocab;
	private boolean iUserFallback;
	private String iSuggestionTypeForBi;
	private boolean iIsEmoji;
	
	/**
	 * The parameters put the personal-vocabulary flag before the auto-replace flag, which is the
	 * reverse of the field order.
	 */
	public Suggestion(String aText, boolean aFromPersonalVocab, boolean aoAutoReplace, boolean aUserFallback, String aSuggestionTypeForBi, boolean aIsEmoji) {
		iText = aText;
		iFromPersonalVocab = aFromPersonalVocab;
		iAutoReplace = aoAutoReplace;
		iUserFallback = aUserFallback;
		iSuggestionTypeForBi = aSuggestionTypeForBi;
		iIsEmoji = aIsEmoji;
	}
	@Override
	public String text() {
		return iText;
	}

	@Override
	public boolean autoReplace() {
		return iAutoReplace;
	}

	@Override
	public boolean fromPersonalVocab() {
		return iFromPersonalVocab;
	}
	
	public void setAutoReplace(boolean autoReplaceFlag) {
		iAutoReplace = autoReplaceFlag;
	}
	
	@Override
	public boolean isUserTextFallback() {
		return iUserFallback;
	}
	
	@Override
	public boolean isEmoji() {
		return iIsEmoji;
	}

	/**
	 * Returns a new placeholder on each call, with empty text, an empty type and every flag false.
	 */
	public static ISuggestion empty() {
		return new Suggestion("", false, false, false,"", false);
	}
	
	@Override
	public String suggestionTypeForBi() {
		return iSuggestionTypeForBi;
	}

}
