/*
 * Declares the callbacks a keyboard component receives. Several match InputMethodService hooks,
 * such as starting and finishing the input view, selection updates and configuration changes; the
 * others cover language changes, the start of writing and the rephrase action.
 */
package com.evvofen.android.internal.view;

import android.content.res.Configuration;
import android.view.View;

public interface GingerKeyboardInterface{

	public void onCreateCandidatesView();

	public void onDestoryCandidatesView();

	public void onStartInputView(View inputView, int inputType,
			boolean restarting);

	public void onFinishInputView(boolean finishingInput);

	public void onUpdateSelection(int oldSelStart, int oldSelEnd,
			int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd,
			boolean cancelComposing, boolean changingComposing);

	public void onLanguageChanged(String locality);

	public void onStartWriting();

	public void onConfigurationChanged(Configuration newConfig);

	public void onRephrasePressed(boolean ref);

}
