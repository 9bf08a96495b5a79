/*
 * Sends text to a web service for rephrasing on background AsyncTasks and reports back through
 * RephraseEvents. performRephrase answers text of fewer than two words locally with an empty
 * result and serves repeat requests from a static LRU cache keyed by text and language. It drops
 * requests that are already running and starts the rest on the thread pool. Each task writes its
 * result into that shared cache, and handleTaskState keeps iCurrentTasks in step with running
 * tasks so that start and end events bracket a busy period. addSynonymsToRephraseResult merges
 * synonym alternatives into a rephrase result, and onDestory drops the cache shared by every
 * instance.
 */
package com.evvofen.android.internal.view.rephrase;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.collection.LruCache;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.GeneralTrackerListener;
import com.evvofen.android.internal.lib.ws.GingerWS;
import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;
import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.lib.ws.response.objects.SuggestionInfo;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;

public class RephraseDispatcher 
{
	private final boolean DBG = false;
	private final String TAG = "RephraseDispatcher"; 	
	
	/**
	 * Text with fewer words than this is never sent; the caller gets an empty result flagged as
	 * cached instead.
	 */
	private final int REPHRASE_MIN_WORDS_COUNT = 2;
	
	/**
	 * One rephrase request; the listener, text, offset and user data are captured at construction
	 * and handed back unchanged in onRephraseDone.
	 */
	private class RephraseAsyncTask extends AsyncTask<Void, Void, GingerTheTextResult> 
	{
		private RephraseEvents iListener;
		private Object iUserData;
		private String iText;
		private int iOffsetInEditor;
		private long iRequestStartTime;
		private Throwable iError;
			
		public RephraseAsyncTask(RephraseEvents aListener, String aTextToRephrase, int aOffsetInEditor, Object aUserData)
		{
			iListener = aListener;
			iText = aTextToRephrase;
			iOffsetInEditor = aOffsetInEditor;
			iUserData = aUserData;
		}
		
		/**
		 * Two tasks count as the same request when both text and editor offset match, e.g. "good
		 * day" at offset 12 hashes the string "good day|12".
		 */
		public int getId()
		{
			return (iText + "|" + iOffsetInEditor).hashCode();
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if (DBG) Log.d(TAG, "AsyncTask Starting...\niText:" + iText + "\niOffsetInEditor: " + iOffsetInEditor);
			// Notify
			handleTaskState(true, null);
			Thread.yield();
		}

		/**
		 * Result holder written by the worker thread in callToSynonyms; the caller must poll
		 * taskFinished, and result stays null when the call fails.
		 */
		private class SynonymsCall {
			public GingerTheTextResult result= null;
			public boolean taskFinished = false;
		}
		
		private SynonymsCall callToSynonyms() 
		{
			final SynonymsCall retVal = new SynonymsCall();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Utils.setThreadName(this);
					try {
						if (DBG) Log.d(TAG, "rephrase synonyms service");
						// The language comes from getGingerLang, the same source used for cache
						// keys.
						retVal.result = iGingerWS.gingerTheText(iText, false, false, true,
								"android_" + Pref.getPref().getAppVersion(),
								Pref.getPref().getGingerUserID(),
								Pref.getPref().getCurrentApp(),
								getGingerLang(),false);
						if (DBG) Log.d(TAG, "rephrase synonyms service end - success");
					} catch (Throwable e) {						
						if (DBG) Log.d(TAG, "rephrase synonyms service end - failure");
					} 

					// Set after the try/catch, so it becomes true on success and on failure alike.
					retVal.taskFinished = true;
				}}).start();
			return retVal;

		}
		
		@Override
		protected com.evvofen.android.internal.lib.ws.response.GingerTheTextResult doInBackground(Void... params) 
		{
			Utils.setThreadName(this);
			GingerTheTextResult res = null; 
			try
			{
				// A task cancelled before it starts skips the request and returns null, so
				// onPostExecute reports nothing.
				if (!isCancelled())
				{
					iRequestStartTime = System.currentTimeMillis();
					res = iGingerWS.rephrase(iText, "android_" + Pref.getPref().getAppVersion());
					// The key is computed when the response arrives, so it uses whatever language
					// is set at that moment, matching the lookup in performRephrase.
					Integer hashcode = hashcodeForResult(iText, getGingerLang());
					sCache.put(hashcode, res);
					if (DBG) Log.d(TAG, "Rephrase the text API - success #--- Took " + (System.currentTimeMillis() - iRequestStartTime) + " Ms");
					iError = null;
				}
			}
			catch (InterruptedException e)
			{
				// iError is left unchanged here, so an interrupted request does not produce
				// onRephraseError.
				Log.e(TAG, "Rephrase the text API canceled during IO\n" + e.toString());
			}
			catch (Throwable e)
			{
				Log.e(TAG, "Rephrase the text API failure\n" + e.toString());
				// Kept for onPostExecute, which passes it to handleTaskState and so to
				// onRephraseError.
				iError = e;
			}
			return res;
		}			
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			// Unregisters the task; its listener gets onRephraseEnded if no other task remains,
			// but never onRephraseDone.
			handleTaskState(false, null);
		}
		
		@Override
		protected void onPostExecute(GingerTheTextResult aResult) 
		{
			super.onPostExecute(aResult);
			if (DBG) Log.d(TAG, "AsyncTask Ended... aResult: " + aResult);
			// State is updated before the result is delivered, so for the last running task the
			// listener sees onRephraseEnded before onRephraseDone.
			handleTaskState(false, iError);
			if (aResult != null && iListener != null)
			{
				// Results from the network are always reported with aCached false.
				iListener.onRephraseDone(aResult, iOffsetInEditor, iText, iUserData, false);
			}
		}	
		
		/**
		 * Called from onPreExecute, onPostExecute and onCancelled, which AsyncTask runs on the
		 * main thread.
		 */
		private synchronized void handleTaskState(boolean aStarted, Throwable aThrowable)
		{
			if (aStarted)
			{
				// The map is updated before any listener call, so a listener that throws cannot
				// leave a stale entry.
				iCurrentTasks.put(getId(), this);
			}
			else
			{
				iCurrentTasks.remove(getId());
			}
			
			if (iListener == null)
			{
				return;
			}
			try
			{
				if (aStarted)
				{
					// Counts only after this task was added. With tasks A then B, A gives size 1
					// and fires started; B gives 2, A ending gives 1, and only B ending reaches 0
					// and fires ended.
					if (iCurrentTasks.size() == 1)
					{
						iListener.onRephraseStarted();
					}
				}
				else
				{
					if (aThrowable != null)
					{
						iListener.onRephraseError(aThrowable);
					}
					if (iCurrentTasks.size() == 0)
					{
						iListener.onRephraseEnded();
					}
				}
			}
			catch (Throwable e) 
			{
				// Listener exceptions are swallowed so they cannot escape into the AsyncTask
				// callbacks.
				e.printStackTrace();
			}	
		}	
	}
	
	private GingerWS iGingerWS;
	private GingerSettings iSettings;
	private GeneralTrackerListener iTrackerListener;
	/**
	 * Running tasks keyed by getId; used both for duplicate checks and for the start/end counting.
	 */
	private Hashtable<Integer, RephraseAsyncTask> iCurrentTasks;
	/**
	 * Budget in the units returned by GingerTheTextResult.sizeOf, not a count of entries.
	 */
	private static final int CacheSize = 1024*10;

	/** Simple LRU rephrase cache **/
	private static  LruCache<Integer, GingerTheTextResult> sCache;
	private final boolean EnableCaching = true;
	
	
	public GingerWS getGingerWS()
	{
		return iGingerWS;
	}
	
	public RephraseDispatcher(Context aContext, GingerSettings aSettings, GeneralTrackerListener aTrackerListener)
	{
		iTrackerListener = aTrackerListener;
		iSettings = aSettings;
		iGingerWS = new GingerWS(aContext, aSettings);
		iCurrentTasks = new Hashtable<Integer, RephraseDispatcher.RephraseAsyncTask>();

		// Created by the first dispatcher and reused by later ones, so a result cached by one
		// instance serves all; after onDestory the next constructor builds a new cache.
		if (sCache == null) { 
			//Create LRU cache storage
			sCache = new LruCache<Integer, GingerTheTextResult>(CacheSize) {
				@Override protected int sizeOf(Integer key, GingerTheTextResult value)
				{
					return value.sizeOf();
				}
		    };
		}
	}
	
	public synchronized void performRephrase(String aTextToRephrase, int aOffsetInEditor, RephraseEvents aListener, Object aUserData)
	{		
		// Null or empty text returns without any callback.
		if (aTextToRephrase == null || aTextToRephrase.length() == 0)
		{
			if (DBG) Log.d(TAG, "Rephrase the text API -  isglish length == 0");
			return;
		}
		//***Validate words count***
		String[] wordsArr = GingerTextUtils.getWordsFromSentence(aTextToRephrase);
		// A null word array is treated like too few words: the listener gets an empty result with
		// aCached true.
		if (wordsArr == null || wordsArr.length < REPHRASE_MIN_WORDS_COUNT)
		{
			if (DBG) Log.d(TAG, "Rephrase the text API -  Rephrase Min Words Count less than " + REPHRASE_MIN_WORDS_COUNT);
			//local callback 
			if (aListener != null)
				aListener.onRephraseDone(new GingerTheTextResult(), aOffsetInEditor,
					aTextToRephrase, aUserData, true);
			return;
		}			
		final Integer hashcode = hashcodeForResult(aTextToRephrase, getGingerLang());
		final GingerTheTextResult result = sCache.get(hashcode);
		// On a cache hit the result is delivered synchronously with aCached true, and no started
		// or ended events are sent.
		if (result != null) {
			if (aListener != null)
				aListener.onRephraseDone(result, aOffsetInEditor,
					aTextToRephrase, aUserData, true);
			return;
		}
		RephraseAsyncTask rephraseTask = new RephraseAsyncTask(aListener, aTextToRephrase, aOffsetInEditor, aUserData);
		// A duplicate of a running request returns silently; only the first request's listener
		// will be called.
		if (iCurrentTasks.containsKey(rephraseTask.getId()))
		{
			if (DBG) Log.d(TAG, "Rephrase the text API task allready executing...");
			return;
		}
		try
		{
			executeTask(rephraseTask);
		}
		catch (RejectedExecutionException e)
		{
			// When the executor refuses the task, the request is logged and dropped and no
			// onRephraseDone follows.
			Log.e(TAG, "Too many concarent tasks! Ignoring current tasks execution\n" + e.toString());
		}
	}
	/** Create a hashcode by concatenating the string and the language **/
	private Integer hashcodeForResult(final String forString, final String withLang) {
		// E.g. "nice day" and "en" give "nice day-en", whose String hash is the key.
		final String concat = String.format("%s-%s", forString, withLang);
		return concat.hashCode();
	}

	/**
	 * Works in place on aRephraseTheTextResult: it builds one full alternative sentence per
	 * synonym suggestion and appends them to the suggestions of its first correction.
	 */
	public void addSynonymsToRephraseResult(String aUnmodifiedRephraseText,
			GingerTheTextResult aSynonymsTheTextResult,
			GingerTheTextResult aRephraseTheTextResult) 
	{
		if (aRephraseTheTextResult == null || aSynonymsTheTextResult == null
				|| aRephraseTheTextResult.corrections == null
				|| aSynonymsTheTextResult.corrections == null) 
		{
			return;// bad params
		}
		// Only corrections of type 4 that carry suggestions are treated as synonyms.
		Vector<Correction> aSynonymCorrection = new Vector<Correction>();
		for (Correction aCorrection : aSynonymsTheTextResult.corrections)
		{
			// type 4 marks a synonym correction
			if (aCorrection.hasSuggestions() && aCorrection.type == 4)
			{
				aSynonymCorrection.add(aCorrection);
			}
		}
		Vector<String> aAlternativeTextArray = new Vector<String>();

		for (Correction aSynonym : aSynonymCorrection) 
		{
			for (SuggestionInfo aSuggestionInfo : aSynonym.suggestions) 
			{
				// Each alternative starts from the unmodified text, so alternatives never carry
				// each other's changes.
				StringBuilder aTextEditable = new StringBuilder(aUnmodifiedRephraseText);
				//Create final Alternative by applying all Synonym and Rephrase to original text
				for (int i = aSynonymsTheTextResult.corrections.length - 1; i >= 0; i--)
				{
					Correction aCorrection = aSynonymsTheTextResult.corrections[i];
					// Non-synonym corrections apply their first suggestion only when shouldReplace
					// is set. Other synonyms keep their original words; only the current synonym,
					// matched by identity, gets aSuggestionInfo.
					if (aCorrection.type != 4 && aCorrection.hasSuggestions() && aCorrection.shouldReplace)
					{
						// mistakeTextToIndex is inclusive, hence the +1: a range 4 to 8 replaces
						// five characters.
						aTextEditable.replace(aCorrection.mistakeTextFromIndex,
								aCorrection.mistakeTextToIndex + 1,
								aCorrection.suggestions[0].text);
					}
					else if (aCorrection == aSynonym)
					{
						aTextEditable.replace(aCorrection.mistakeTextFromIndex,
								aCorrection.mistakeTextToIndex + 1,
								aSuggestionInfo.text);
					}
				}
				aAlternativeTextArray.add(aTextEditable.toString());
			}
		}
		if (aAlternativeTextArray.size() > 0) 
		{
			// Only the first rephrase correction receives the alternatives.
			Correction aRepCorrection = aRephraseTheTextResult.corrections[0];
			int aAltNextIndex = 0;
			if(aRepCorrection.suggestions != null)
			{
				// Existing suggestions stay first; e.g. 2 existing plus 3 alternatives gives an
				// array of 5 with the new ones at indexes 2 to 4.
				aAltNextIndex = aRepCorrection.suggestions.length;
			}
			SuggestionInfo[] aNewSuggestionList = null;
			if(aAltNextIndex == 0)
			{
				aNewSuggestionList = new SuggestionInfo[aAlternativeTextArray.size()];
			}
			else
			{
				aNewSuggestionList = new SuggestionInfo[aAltNextIndex + aAlternativeTextArray.size()];
				for(int a=0;a<aAltNextIndex;a++)
				{
					aNewSuggestionList[a] = aRepCorrection.suggestions[a];
				}
			}
			aRepCorrection.suggestions = aNewSuggestionList;
			int aIndex = 0;
			for(String a : aAlternativeTextArray)
			{
				aNewSuggestionList[aIndex + aAltNextIndex] = new SuggestionInfo();
				aNewSuggestionList[aIndex + aAltNextIndex].text = a;
				// Marks the appended entries, so they can be told apart from the service's own
				// suggestions.
				aNewSuggestionList[aIndex + aAltNextIndex].hasSynonym = true;
				aIndex++;
			}
		}
		// Both fields are overwritten even when no alternative was built, leaving hasSynonym false
		// and numOfCorrections 0.
		aRephraseTheTextResult.hasSynonym = aAlternativeTextArray.size() > 0;
		aRephraseTheTextResult.numOfCorrections = aAlternativeTextArray.size();
	}	
	
	private void executeTask(RephraseAsyncTask aTask)
	{
		// THREAD_POOL_EXECUTOR lets several rephrase tasks run in parallel instead of one after
		// another.
		aTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Looks only in the cache and never sends a request; true only when a cached result's first
	 * correction has at least one suggestion.
	 */
	public boolean hasRephraseSuggestions(String aText) 
	{
		if(aText != null)
		{
			Integer hashcode = hashcodeForResult(aText, getGingerLang());
			GingerTheTextResult aCachedRes = sCache.get(hashcode);
			if(aCachedRes != null)
			{
				if(Utils.length(aCachedRes.corrections) > 0
						&& Utils.length(aCachedRes.corrections[0].suggestions) > 0)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	//Clean the shared LRU cache
	public static void onDestory() {
		// Empties and drops the cache shared by all dispatchers; a dispatcher built afterwards
		// creates a fresh one.
		if (sCache != null) {
			sCache.evictAll();
			sCache = null; 
		}
	}
	
	private String getGingerLang()
	{
		// The preferred language from Pref wins, and the settings language code is the fallback;
		// it is part of every cache key.
		return (Pref.getPref().getPreferedGingerLaguage()!=null?Pref.getPref().getPreferedGingerLaguage():iSettings.getLanguageStringCode());
		
	}
}
