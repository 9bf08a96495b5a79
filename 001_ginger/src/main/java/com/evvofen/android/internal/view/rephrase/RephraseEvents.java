/*
 * Callbacks for RephraseDispatcher: onRephraseStarted when the first request begins,
 * onRephraseError on a failure, onRephraseEnded when none remain, and each result, with aCached
 * true when answered without the network.
 */
package com.evvofen.android.internal.view.rephrase;

import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;

public interface RephraseEvents
{
	public void onRephraseDone(GingerTheTextResult aResult, int aOriginalOffsetInEditor, String aRephrActualText, Object aUserData, boolean aCached);
	
	public void onRephraseStarted();
	
	public void onRephraseError(Throwable aThrowable);
	
	public void onRephraseEnded();
}
