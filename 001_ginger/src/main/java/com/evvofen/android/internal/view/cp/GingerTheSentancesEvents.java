/*
 * Callbacks by which the dispatcher reports a batch starting, errors and ending, and each
 * sentence's result, failure or cancellation, with the sentence's editor offset, its offset in the
 * sentence, its original text and the caller's user data.
 */
package com.evvofen.android.internal.view.cp;

import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;

public interface GingerTheSentancesEvents {
	public void onSpellCheckingStarted();
	public void onSpellCheckingError(Throwable aError);
	public void onSpellCheckingEnded(); 
	/**
	 * aFromCache is true for cache hits; aSpellLimitOffset is -1 or the sentence's editor offset
	 * when the free correction limit applies.
	 */
	public void onGingerTheSentanceDone(GingerTheTextResult aResult, int aOffsetInEditor, int aOffsetInSentence, String aOrigText, Object aUserData, boolean aFromCache, int aSpellLimitOffset);
	public void onGingerTheSentanceFailure(Throwable aError, int aOffsetInEditor, int aOffsetInSentence, String aOrigText, Object aUserData);
	public void onGingerTheSentanceCanceled(Throwable aError, int aOffsetInEditor, int aOffsetInSentence, String aOrigText, Object aUserData);
}
