/*
 * Checks editor text for mistakes sentence by sentence, sending only the sentences that overlap
 * the edited range to the web service and reporting each outcome through a
 * GingerTheSentancesEvents listener. A sentence is answered from a static LRU cache shared by all
 * instances when possible; otherwise a GingerAsyncTask calls the service in the background, stores
 * the result in that cache and reports it on the main thread. Tasks share a transaction counter
 * that drives the started and ended callbacks, and in-flight tasks overlapping a new edit are
 * cancelled before new ones start. Requests are skipped while unprovisioned, paused or briefly
 * paused, and when the correction bar limit is reached without a purchase or premium. Rephrase
 * requests go to the dispatcher given to setRephrase.
 */
package com.evvofen.android.internal.view.cp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.collection.LruCache;

import com.evvofen.android.billing.FeatureCapacityManager;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ws.GingerWS;
import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;
import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.view.rephrase.RephraseDispatcher;
import com.evvofen.android.internal.view.rephrase.RephraseEvents;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class GingerTheSentancesDispatcher {
	/**
	 * Both the whole text length and the sentence's editor offset must exceed this before a
	 * sentence's offset is passed to the listener as the spell limit offset; otherwise -1 is
	 * passed.
	 */
	public static final int	MAX_FREE_CHAR_LIMIT_FOR_CORRECTIONS	= 450;		// Characters of a text that get corrections for free once the correction bar limit is reached.

	private final boolean DBG				   = false;
	private final String  TAG                  = "GingerTheSentancesDispatcher";

	private Context				iContext;
	private GingerSettings		iSettings;
	private GeneralTrackerListener	iTrackerListener;
	private GingerTheSentancesEvents iListener;
	private String				iText;

	private GingerWS						iGingerWS;
	/**
	 * Raised in onPreExecute and lowered when a task ends or is cancelled; the listener hears
	 * "started" when it reaches 1 and "ended" when it returns to 0.
	 */
	private int								iTransactionsCount;
	private boolean							iPauseGinger	= false;
	private RephraseDispatcher 				iRephraseDispatcher;
	private RephraseEvents 					iRephraseEvents;
	/**
	 * Wall-clock deadline in milliseconds set by pauseMomently; 0 means no timed pause.
	 */
	private long 							iPauseUntil				= 0;

	/**
	 * Tasks launched by gingerTheSentences; tasks remove themselves when they finish or are
	 * cancelled, and cancelCurrentTasks swaps in a pruned copy.
	 */
	private Vector<GingerAsyncTask>			iCurrentTasks;
	private boolean							iShouldGoPremium;
	private final boolean EnableCaching         = true;
	
	private boolean                         iEnableRephrase = false;
    private boolean                         iAvoidCapitalization = false;

    /**
     * When set, a cache miss is reported to the listener as canceled instead of starting a
     * request.
     */
    private boolean iCacheOnly = false;

	// cache
	private static LruCache<Integer, GingerTheTextResult>	sCache;
	/**
	 * Because sizeOf is overridden to return GingerTheTextResult.sizeOf, this capacity is counted
	 * in those units, not in entries.
	 */
	private static final int	CacheSize	= 1024 * 10;

	/**
	 * Static, so a single registration empties the shared cache for every dispatcher.
	 */
	private static BroadcastReceiver sOnClearCorrectionsCacheReceiver = new BroadcastReceiver() {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			clearCache();
		}
	};

	
	public GingerTheSentancesDispatcher(Context aContext, GingerSettings aSettings, GeneralTrackerListener aTrackerListener) {
		iContext = aContext;
		iSettings = aSettings;
		iTrackerListener = aTrackerListener;
		iGingerWS = new GingerWS(getContext(), iSettings);
		iCurrentTasks = new Vector<GingerTheSentancesDispatcher.GingerAsyncTask>(10);
		iShouldGoPremium = AppController.getInstance().shouldGoPremium();

		// Only the first dispatcher creates the cache and registers the receiver; later instances
		// reuse both.
		if (sCache == null) {			
			sCache = new LruCache<Integer, GingerTheTextResult>(CacheSize) {				
				@Override
				protected int sizeOf(Integer key, GingerTheTextResult value) {					
					return value.sizeOf();
				}
			};
			
			BroadcastUtils.registerToOnClearCorrectionsCache(aContext, sOnClearCorrectionsCacheReceiver);
		}
	}

	public void setRephrase(RephraseDispatcher aRephraseDispatcher, RephraseEvents aRephraseEvents) {
		iRephraseDispatcher = aRephraseDispatcher;
		iRephraseEvents = aRephraseEvents;
	}

	private static void clearCache()
	{
		if (sCache != null) {

			try {
				sCache.evictAll();
			}
			catch (Exception e) {

				// If evictAll throws, a fresh empty cache replaces the old one so later lookups
				// and puts still work.
				sCache = new LruCache<Integer, GingerTheTextResult>(CacheSize) {
					@Override
					protected int sizeOf(Integer key, GingerTheTextResult value) {
						return value.sizeOf();
					}
				};

				e.printStackTrace();
			}

		}
	}

	public GingerTheTextResult getCachedResult(String text, boolean onTheFly) {
		if (sCache == null)
			return null;
		
		// The key includes language and the capitalization flag, so the same text under another
		// language or flag misses.
		Integer Key =  hashcodeForResult(text, onTheFly, getGingerLang(), iAvoidCapitalization);
		
		GingerTheTextResult result = sCache.get(Key);
					
		return result;
	}

	/**
	 * Edits the cached result objects in place: every correction whose mistakeText equals the word
	 * is dropped. For example five corrections with two matches become a new three-element array
	 * in the original order.
	 */
	public void removeIncorrectWordFromCache(String incorrectWord) {
		synchronized (sCache) {
			Map<Integer, GingerTheTextResult> cache = sCache.snapshot();
			for (Map.Entry<Integer, GingerTheTextResult> entry : cache.entrySet()) {
				GingerTheTextResult result = entry.getValue();
				int toBeRemovedCorrections = 0;
				for (int i = 0; i < result.corrections.length; i++) {
					if (result.corrections[i].mistakeText.equals(incorrectWord)) {
						// Null marks the slot for the compaction pass below.
						result.corrections[i] = null;
						toBeRemovedCorrections++;
					}
				}
				if (toBeRemovedCorrections > 0) {
					Correction[] correctionsCleaned = new Correction[result.corrections.length - toBeRemovedCorrections];
					int curCorrection = 0;
					for (int i = 0; i < result.corrections.length; i++) {
						if (result.corrections[i] != null) {
							correctionsCleaned[curCorrection] = result.corrections[i];
							curCorrection++;
						}
					}

					result.corrections = correctionsCleaned;
				}
			}
		}		
	}

	public GingerWS getGingerWS() {
		return iGingerWS;
	}
			
	/**
	 * Returns the number of service tasks started; every early exit returns 0, and sentences
	 * answered from the cache are not counted.
	 */
	public int performGingerTheText(String aText, boolean onlyCompletedSentences, GingerTheSentancesEvents aListener, Object aUserData, int iUpdateStart, int iUpdateEnd, boolean iFromTyping) {
		if (!AppController.getInstance().isUserProvisioned()) {
			// User is not registered - no need to make any requests to the server.
			return 0;
		}

		if (iPauseGinger || aText == null || shouldIgnoreRequests()) {
			return 0;
		}
		// An expired deadline is reset to 0 so later calls skip this check.
		if (iPauseUntil != 0){
			if (iPauseUntil >= System.currentTimeMillis()){
				return 0;
			}else{
				iPauseUntil =0;
			}
		}
		
		// Clamp negative offsets to zero.
		if (iUpdateStart < 0){
			iUpdateStart=0;
		}
		
		if (iUpdateEnd < 0){
			iUpdateEnd = 0;
		}
			
		// These fields are read by running tasks and cache hits, so a new call also changes the
		// listener that earlier, still-running tasks report to.
		iText = aText;
		iListener = aListener;

		Vector<GingerTextUtils.SentenceInfo> sentences = GingerTextUtils.getTrimmedSentences(GingerTextUtils.splitToSentences(aText));
		return gingerTheSentences(aText, sentences, onlyCompletedSentences, aUserData, iUpdateStart, iUpdateEnd, iFromTyping);
	}

	private synchronized int gingerTheSentences(String aText, Vector<GingerTextUtils.SentenceInfo> sentences, boolean onlyCompletedSentences, Object aUserData, int iUpdateStart, int iUpdateEnd, boolean iFromTyping) {
		if (sentences == null || sentences.size() == 0)
			return 0;

		// Runs before new tasks are created so a sentence being retyped is not answered by a stale
		// request.
		cancelCurrentTasks(iUpdateStart, iUpdateEnd);

		// Rephrase runs only when enabled, a dispatcher was set, and weekly approvals left is not
		// zero.
		boolean enableRephrase = iEnableRephrase &&  iRephraseDispatcher != null && Pref.getPref().getRephraseWeeklyApprovalsLeft() != 0;
		
		int count = 0;
		int maxPreformedTasksSizeAllowed = 20;

		Vector<GingerTextUtils.SentenceInfo> changedSentences = new Vector<GingerTextUtils.SentenceInfo>();
		for (GingerTextUtils.SentenceInfo info : sentences) {
			int sentenceOffset = info.offsetInText;
			int sentenceEnd = sentenceOffset + info.origSentence.length();
			int updateStart = iUpdateStart;
			int updateEnd = iUpdateEnd;			

			// A sentence is picked when it lies inside the range, contains the range, or either of
			// its ends falls within it. For example range 10..12 picks sentence 0..20 by the
			// second test. add(0, ...) stores them in reverse text order.
			if ((sentenceOffset >= updateStart && sentenceEnd <= updateEnd) ||
				(updateStart >= sentenceOffset && updateEnd <= sentenceEnd) ||
				(sentenceOffset >= updateStart && sentenceOffset <= updateEnd) ||
				(sentenceEnd >= updateStart && sentenceEnd <= updateEnd)){
				changedSentences.add(0, info);
			}
			

		}
			
		// Only a single changed sentence can be sent on the fly, and only when the caller allows
		// incomplete sentences and that sentence is not complete; any other count forces
		// completed-only mode.
		boolean onlyCompleted = changedSentences.size() != 1 || onlyCompletedSentences;
		if(changedSentences.size() == 1 && !onlyCompletedSentences) {
			onlyCompleted = GingerTextUtils.isCompleteSentence(changedSentences.firstElement().origSentence);
		}		
		
		FeatureCapacityManager.Feature correctionBarFeature = FeatureCapacityManager.getInstance().correctionBarFeature;
		boolean gingerSchedule = false;
		// Buying the correction bar or being premium lets requests continue past the feature
		// limit.
		gingerSchedule = PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.") || PurchasesManager.isUserPremium(getContext());

		if (correctionBarFeature.isReachedLimit() && !gingerSchedule)
			return 0;

		// Walking backwards restores text order; at most 20 tasks are started per call.
		for (int i = changedSentences.size() - 1; i >= 0; i--){
			GingerTextUtils.SentenceInfo info = changedSentences.get(i);
			GingerAsyncTask task = fetchRequest(info.origSentence, info.trimmedSentence, info.offsetInText, info.offsetInSentence, !onlyCompleted, aUserData);
			
			if (task != null) {
				try {
					// If the executor rejects the task it is neither tracked nor counted.
					task.execute();
					iCurrentTasks.add(task);
					count++;
				}
				catch (RejectedExecutionException ex) {					
					Log.e(TAG, "Too many concarent tasks! Ignoring current tasks execution\n" + ex.toString());
				}
			}
			// Changed sentences are rephrased only in completed-only mode.
			if (enableRephrase && onlyCompleted){
				iRephraseDispatcher.performRephrase(info.trimmedSentence, info.sentenceIndex, iRephraseEvents, info);
			}
			if (count >= maxPreformedTasksSizeAllowed)
				break;
		}

		// For texts longer than 1000 characters the unchanged sentences are not sent for rephrase.
		if (aText.length() > 1000){
			return count;
		}

		for (GingerTextUtils.SentenceInfo info : sentences) {
			if (changedSentences.contains(info)) continue;
			if (enableRephrase){
				iRephraseDispatcher.performRephrase(info.trimmedSentence,info.sentenceIndex, iRephraseEvents, info);
			}
		}
		
		return count;
	}

	/**
	 * A running task is cancelled when the update start or end falls within its span [start, end)
	 * or the range covers it. For example a task over 5..15 survives an edit at 15..20. Removals
	 * go to a copy so the loop does not change the vector it iterates.
	 */
	private synchronized void cancelCurrentTasks(int iUpdateStart, int iUpdateEnd) {
		if (!iCurrentTasks.isEmpty()) {
		Vector<GingerAsyncTask> iNewCurrentTasks = new Vector<GingerTheSentancesDispatcher.GingerAsyncTask>(iCurrentTasks);
		
			for (GingerAsyncTask task : iCurrentTasks) {
				if (task.getStatus() != AsyncTask.Status.FINISHED) {
					int taskStart = task.iOffsetInText;
					int taskEnd = task.iOffsetInText + task.iOrignText.length();
					if ( (iUpdateStart >= taskStart && iUpdateStart < taskEnd) || 
						 (iUpdateEnd >= taskStart && iUpdateEnd < taskEnd) ||
						 (iUpdateStart <= taskStart && iUpdateEnd >= taskEnd) ){
						
						task.cancel(true);
						iNewCurrentTasks.remove(task); 
					}
				}
			}
			 iCurrentTasks = iNewCurrentTasks;
		}
	}
	
	/**
	 * Exceptions thrown by listener callbacks are caught here so the counter update is not undone.
	 */
	private synchronized void notifyTransactionState(boolean start, Throwable aError) {
		if (start)
			iTransactionsCount++;
		else
			iTransactionsCount--;

		if (iListener == null)
			return;

		try {
			if (start) {
				if (iTransactionsCount == 1)
					iListener.onSpellCheckingStarted();				
			}
			else {
				if (aError != null) {					
					iListener.onSpellCheckingError(aError);
				}
				if (iTransactionsCount == 0){
					iListener.onSpellCheckingEnded();					
				}
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null when the cache answered (the listener is called at once with fromCache true) or
	 * in cache-only mode; otherwise returns an unstarted task. Without the correction bar
	 * purchase, a text over 450 characters with the sentence past offset 450, limit reached and no
	 * premium passes the sentence offset as limit.
	 */
	private GingerAsyncTask fetchRequest(String aOrigText, String aTextToGinger, int aOffsetInEditor, int aOffsetInSentence, boolean onTheFly, Object aUserData) {

		Integer Key =  hashcodeForResult(aTextToGinger, onTheFly, getGingerLang(), iAvoidCapitalization);
		
		GingerTheTextResult result = sCache.get(Key);

		if (result != null) {			
			if (iListener != null){

				boolean isCorrectionBarPurchased = PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.");
				if(isCorrectionBarPurchased) {
					iListener.onGingerTheSentanceDone(result, aOffsetInEditor, aOffsetInSentence, aOrigText, aUserData, true, -1);
				}
				else {
					FeatureCapacityManager.Feature correctionBarFeature = FeatureCapacityManager.getInstance().correctionBarFeature;
					if (iText.length() > MAX_FREE_CHAR_LIMIT_FOR_CORRECTIONS && aOffsetInEditor > MAX_FREE_CHAR_LIMIT_FOR_CORRECTIONS && correctionBarFeature.isReachedLimit() && !PurchasesManager.isUserPremium(iContext))
						iListener.onGingerTheSentanceDone(result, aOffsetInEditor, aOffsetInSentence, aOrigText, aUserData, true, aOffsetInEditor);
					else
						iListener.onGingerTheSentanceDone(result, aOffsetInEditor, aOffsetInSentence, aOrigText, aUserData, true, -1);
				}				
			}
			return null;
		}
		else{
			
			if (iCacheOnly){
				iListener.onGingerTheSentanceCanceled(null, aOffsetInEditor, aOffsetInSentence, aOrigText, aUserData);
				return null;
			}
			return new GingerAsyncTask(aOrigText, aTextToGinger, aOffsetInEditor, aOffsetInSentence, onTheFly, aUserData);
		}
	}

	private Integer hashcodeForResult(String aTextToGinger, boolean onTheFly, String aLang, boolean aAvoidCapitalization) {
		// For example "hello-true-en-false"; the cache key is this string's hashCode.
		String cacheKey = String.format("%s-%s-%s-%s", aTextToGinger, onTheFly, aLang, aAvoidCapitalization);
		return cacheKey.hashCode();
	}

	private Context getContext() {
		return iContext;
	}

	private class GingerAsyncTask extends AsyncTask<Void, Void, GingerTheTextResult> {
		private Throwable	iError;
		private String		iOrignText, iTextToGinger;
		private int			iOffsetInText, iOffsetInSentence;
		private boolean		iIsOnTheFly ;
		private Object		iUserData;
		private long		iRequestStartTime;

		public GingerAsyncTask(String aOrignText, String aTextToGinger, int aOffsetInText, int aOffsetInSentence, boolean aIsOnTheFly, Object aUserData) {
			iOrignText = aOrignText;
			iTextToGinger = aTextToGinger;
			iOffsetInText = aOffsetInText;
			iOffsetInSentence = aOffsetInSentence;
			iIsOnTheFly = aIsOnTheFly;
			iUserData = aUserData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the request, so the counter is raised before any
			// result can lower it.
			notifyTransactionState(true, null);
		}

		@Override
		protected GingerTheTextResult doInBackground(Void... params) {
			GingerTheTextResult result = null;
			ThreadNamer named = new ThreadNamer(this).start();
			try {
				if (!isCancelled()) {
					iRequestStartTime = System.currentTimeMillis();				
					
					result = iGingerWS.gingerTheTextWithTracker(iTrackerListener, iTextToGinger, false, iIsOnTheFly, "android_"+Pref.getPref().getAppVersion(), 
																	Pref.getPref().getGingerUserID(), Pref.getPref().getCurrentApp(),
																	getGingerLang(), iAvoidCapitalization);

					if (EnableCaching) {
						Integer Key =  hashcodeForResult(iTextToGinger, iIsOnTheFly, getGingerLang(), iAvoidCapitalization);

						sCache.put(Key, result);
					}

					iError = null;
				}
			}
			catch (InterruptedException ex) {
				Log.e(TAG, "Ginger the text API canceled during IO\n" + ex.toString());
			}
			catch (Throwable ex) {
				Log.e(TAG, "Ginger the text API failure\n" + ex.toString());
				iError = ex;
			}
			named.finish();
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Drops tracking, lowers the counter without an error and reports the sentence as
			// canceled.
			iCurrentTasks.remove(this);			
			
			notifyTransactionState(false, null);

			iListener.onGingerTheSentanceCanceled(null, iOffsetInText, iOffsetInSentence, iOrignText, iUserData);
		}

		@Override
		protected void onPostExecute(GingerTheTextResult aResult) {
			super.onPostExecute(aResult);
			iCurrentTasks.remove(this);

			boolean canceled = isCancelled();
			// An error is passed to the listener only when the task was not cancelled.
			notifyTransactionState(false, canceled ? null : iError);
			if (canceled) {
				iListener.onGingerTheSentanceCanceled(null, iOffsetInText, iOffsetInSentence, iOrignText, iUserData);
			}
			else if (aResult != null){				
				boolean isCorrectionBarPurchased = PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.");
				if(isCorrectionBarPurchased) {
					iListener.onGingerTheSentanceDone(aResult, iOffsetInText, iOffsetInSentence, iOrignText, iUserData, false, -1);
				}
				else	{
					FeatureCapacityManager.Feature correctionBarFeature = FeatureCapacityManager.getInstance().correctionBarFeature;
					// Unlike the cache path, this limit check does not look at premium status.
					if (correctionBarFeature.isReachedLimit()){
						if (iText.length() > MAX_FREE_CHAR_LIMIT_FOR_CORRECTIONS && iOffsetInText > MAX_FREE_CHAR_LIMIT_FOR_CORRECTIONS)
							iListener.onGingerTheSentanceDone(aResult, iOffsetInText, iOffsetInSentence, iOrignText, iUserData, false, iOffsetInText);
						else
							iListener.onGingerTheSentanceDone(aResult, iOffsetInText, iOffsetInSentence, iOrignText, iUserData, false, -1);					
					}
					else
						iListener.onGingerTheSentanceDone(aResult, iOffsetInText, iOffsetInSentence, iOrignText, iUserData, false, -1);					
				}								
			}
			else
				iListener.onGingerTheSentanceFailure(iError, iOffsetInText, iOffsetInSentence, iOrignText, iUserData);
		}
	}

	/**
	 * Returns true when server requests should be skipped because the user needs to go premium.<br>
	 */
	private boolean shouldIgnoreRequests() {
		return iShouldGoPremium;
	}
	
	/**
	 * Returns true only when the pause state actually changed.
	 */
	public boolean setPause(boolean aPause) {
		if (aPause != iPauseGinger) {
			iPauseGinger = aPause;
			return true;
		}
		return false;
	}
	
	public void cacheOnly(boolean enable) {
		iCacheOnly = enable;
	}
	
	public boolean isPaused() {
		return iPauseGinger;
	}

	public void setEnableRephrase(boolean aEnableRephrase){
		iEnableRephrase = aEnableRephrase;
	}

	public static void onDestory() {
		clearCache();
	}
	
	public void pauseMomently(){
		// Suspends new requests for 250 ms; performGingerTheText returns 0 until the deadline
		// passes.
		iPauseUntil = System.currentTimeMillis() + 250;
	}
	
	public boolean isPauseMomently(){
		// Clears an expired deadline as a side effect, so it reports false once 250 ms have
		// passed.
		if (iPauseUntil != 0 && iPauseUntil < System.currentTimeMillis()){
			iPauseUntil =0;
		}
		return iPauseUntil != 0;
	}
	
	private String getGingerLang(){
		// A preferred language from preferences overrides the settings language.
		if (Pref.getPref().getPreferedGingerLaguage() != null){
			return Pref.getPref().getPreferedGingerLaguage();
		}
		else{
			return iSettings.getLanguageStringCode();
		}
	}

	public void setAvoidCapitalization(boolean aAvoidCapitalization) {
		iAvoidCapitalization = aAvoidCapitalization;
	}
}
