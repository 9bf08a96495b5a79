/*
 * Wraps Android's TextToSpeech engine to read text aloud in English one sentence at a time and
 * report progress to an OnAppTTSEvents listener. init creates the engine, and onInit checks that
 * English is available, installs an utterance progress listener and reports readiness. After that,
 * speakOut splits text into trimmed sentences, tags each with an index-based utterance id and
 * queues them. The engine's progress callbacks map those ids back to the stored sentence list to
 * fire the start, sentence and end events. A new speakOut call replaces that list, so later
 * callbacks resolve against the newest text.
 */
package com.evvofen.android.app.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.GingerTextUtils.SentenceInfo;
import com.evvofen.android.internal.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Text to speech mechanism of the keyboard, using Android's TextToSpeech engine.
 */
public class TextToSpeechAPI implements TextToSpeech.OnInitListener 
{
	private static final boolean DBG = false;
	private static final String TAG = TextToSpeechAPI.class.getSimpleName();
	private static final Locale TTS_LANGUAGE = Locale.ENGLISH;
	private final Context iContext;
	private TextToSpeech 		iTTS;
	private final OnAppTTSEvents iListener;
	/**
	 * Set only through onTTSInit; it becomes true once English is available and the progress
	 * listener is installed.
	 */
	private boolean 			iBeenInit;
	/**
	 * Stops init from creating a second engine while the first is still waiting for onInit.
	 */
	private boolean			iInitiating;
	/**
	 * Sentences from the latest speakOut call; utterance ids index into this vector by position.
	 */
	private Vector<SentenceInfo> iTrimmedSentencesForTTS;		
	
	public TextToSpeechAPI(final Context aContext,final OnAppTTSEvents aListener) 
	{
		if(aContext == null)
			throw new NullPointerException("aContext can not be null !");
		
		if(aListener == null)
			throw new NullPointerException("aListener can not be null !");
		
		iContext = aContext;
		iListener = aListener;
	}

	public boolean beenInit()
	{
		return iTTS != null && iBeenInit;
	}
	
	public void init()
	{
		// An engine already ready is reported as initialized and kept; otherwise a new engine is
		// created below unless init is already in progress.
		if(beenInit())
		{
			iListener.onTTSInit(this,true,null);
			return;
		}
		
		if(iInitiating)
			return;
		
		iInitiating = true;
		
	        // onInit arrives later on this object; until it reports success, speakOut and
	        // isSpeaking do nothing.
	        iTTS = new TextToSpeech(iContext,this);
	        
	        // The stored speed is clamped to at least 0.5: a stored 0.3 is spoken at 0.5, while
	        // 1.0 passes unchanged.
	        float speechRate = Pref.getPref().getTtsSpeed(iContext);
			if (speechRate < 0.5)
				speechRate = 0.5f;
			iTTS.setSpeechRate(speechRate);
	}
	
	public void speakOut(final String aText)
	{
		speakOut(aText,0);
	}

	/**
	 * aShort is added to each sentence's offsetInText before queuing; a sentence at offset 4 with
	 * aShort 10 reports offset 14 to the listener.
	 */
	public void speakOut(final String aText,final int aShort)
	{
		// Calls made before a successful init are dropped without any listener event.
		if(!beenInit())
			return;
		
		// Null or whitespace-only text ends at once with onTTSEndText and no start event.
		if(aText == null || Utils.isEmpty(aText.trim()))
		{
			//nothing to read
			iListener.onTTSEndText(this);
			return;
		}
	
		final String[] sentences = GingerTextUtils.splitToSentences(aText);
		iTrimmedSentencesForTTS = GingerTextUtils.getTrimmedSentences(sentences);
		
		// If no trimmed sentences remain, the listener likewise gets only onTTSEndText.
		if(iTrimmedSentencesForTTS .size() == 0)
		{
			iListener.onTTSEndText(this);
			return;
		}
				
		
		//is we already use english ?
		final Locale currLang = iTTS.getLanguage();
		// The language is set at most once per call, just before the first sentence is queued, and
		// only if the engine is not already on English.
		boolean isLangOK = false;
		
        if (currLang!=null && currLang.equals(TTS_LANGUAGE))
        {
        	isLangOK=true;
        }
		int sentenceCount = 0;
    
		for (SentenceInfo cur : iTrimmedSentencesForTTS)
		{
			cur.offsetInText += aShort;
			
			final HashMap<String,String> myHashAlarm = new HashMap<String, String>();
		    // Ids run index_0, index_1 and so on in list order, so getSentenceInfoFromUtteranceId
		    // can parse them back into positions.
		    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "index_" + sentenceCount++);
		    
		    if (!isLangOK)
		    {
		    	iTTS.setLanguage(TTS_LANGUAGE);
		    	isLangOK = true;
		    }
		 	// sentenceCount has already been incremented, so it equals 1 only for the first
		 	// sentence. That sentence flushes anything still queued or speaking, and the rest are
		 	// appended behind it.
		 	iTTS.speak(cur.trimmedSentence,sentenceCount == 1 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, myHashAlarm);
		}
	}
	
	public boolean isSpeaking()
	{
		if(!beenInit())
			return false;
		
		return iTTS.isSpeaking();
	}
	
	public void stop()
	{
		// Reports onTTSStop whenever an engine exists, even if nothing was speaking or init has
		// not finished.
		if(iTTS != null)
		{
			iTTS.stop();
			iListener.onTTSStop(this);
		}
	}
	
	public void shutdown()
	{
		if(iTTS != null)
		{
			try
			{
				// Detaching the progress listener first means the sentence callbacks are no longer
				// routed to this object during stop and shutdown.
				iTTS.setOnUtteranceProgressListener(null);
				stop();
				iTTS.shutdown();
			}
			catch (Throwable e) 
			{
			}
			finally
			{
				// The reference is cleared even if shutdown threw, so beenInit turns false and a
				// later init builds a fresh engine.
				iTTS = null;
			}
		}
	}
	
	@Override
	public void onInit(int status) 
	{
		// A callback arriving after shutdown has cleared iTTS only resets the initiating flag; an
		// error status is still reported as a failed init.
		if(iTTS == null)
		{
			iInitiating = false;
			if(status == TextToSpeech.ERROR)
			{
				onTTSInit(false,"Failed to initiate text to speech service");
				return;
			}
			return;
		}
		
		if (status == TextToSpeech.SUCCESS)
		{
		   // Only checks that English is available; the engine's language itself is set later in
		   // speakOut.
		   final int result = iTTS.isLanguageAvailable(TTS_LANGUAGE);
		   
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) 
		    {
		      	//LANG is missing !
		    	onTTSInit(false,"This Language is not supported");
		    	return ;
		    }
		    else
		    {
		    	//LANG is OK
		    	if(setTtsListener())
		    	{
		    		// setTtsListener reports its own failure, so only the success case is reported
		    		// here.
		    		onTTSInit(true,null);
		    	}
		    	return ;
		    }
		    
		}
		else 
		{
		   // Initialization failed.
			Log.e(TAG, "TTS - Init Failed!");
			onTTSInit(false,"Failed to initiate text to speech service");
		}
		
	}
	
	/**
	 * Routes the engine's per-utterance start, done and error callbacks to this object's handlers;
	 * if the engine rejects the listener, it reports a failed init and returns false.
	 */
	private boolean setTtsListener()
	{
		int listenerResult = iTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() 
		{
			
			@Override
			public void onDone(String utteranceId) 
			{
				TextToSpeechAPI.this.onDone(utteranceId);
			}
			
			@Override
			public void onError(String utteranceId) 
			{
				TextToSpeechAPI.this.onError(utteranceId);
			}
			
			@Override
			public void onStart(String utteranceId) 
			{
				TextToSpeechAPI.this.onStart(utteranceId);
			}
		});
    	
    	if (listenerResult != TextToSpeech.SUCCESS) 
    	{
    		onTTSInit(false,"failed to add utterance progress listener");
    		return false;
    	}
    	
    	return true;
	}

	/**
	 * Unknown or stale ids are ignored. The first sentence in the list also triggers
	 * onTTSStartText before its own start event, found by identity comparison.
	 */
	protected void onStart(String utteranceId) 
	{
		SentenceInfo  sentenceInfo = getSentenceInfoFromUtteranceId(utteranceId);
		
		if(sentenceInfo != null)
		{
			if(iTrimmedSentencesForTTS.firstElement() == sentenceInfo)
				iListener.onTTSStartText(this);
			
			iListener.onTTSStartSentense(this,sentenceInfo);
		}
	}

	/**
	 * Unlike start and done, errors are forwarded even when the id does not resolve, so the
	 * listener may receive a null sentence.
	 */
	protected void onError(final String utteranceId) 
	{
		final SentenceInfo  sentenceInfo = getSentenceInfoFromUtteranceId(utteranceId);
		iListener.onTTSErrorSentense(this,sentenceInfo);
	}

	/**
	 * The whole text ends when the last sentence in the list finishes, right after that sentence's
	 * own end event.
	 */
	protected void onDone(final String utteranceId) 
	{
		final SentenceInfo  sentenceInfo = getSentenceInfoFromUtteranceId(utteranceId);
		
		if(sentenceInfo != null)
		{
			iListener.onTTSEndSentense(this,sentenceInfo);
			
			if(iTrimmedSentencesForTTS.lastElement() == sentenceInfo)
				iListener.onTTSEndText(this);
		}
	}
	
	/**
	 * Parses ids of the form index_N back into the current sentence list. It returns null for a
	 * missing list, a null id, another prefix, a non-numeric suffix, or an N at or past the list
	 * size. For example, index_2 against three sentences returns the third, but against two
	 * returns null.
	 */
	private SentenceInfo getSentenceInfoFromUtteranceId(String aUtteranceId)
	{
		if(iTrimmedSentencesForTTS == null)
		{
			return null;
		}
		
		if(aUtteranceId != null)
		{
			// 6 is the length of the "index_" prefix, so the substring is the number after it.
			final int partIndex = aUtteranceId.startsWith("index_") ? 6 : -1;
			
			if(partIndex != -1)
			{
				int sentenceIndex = 0;
				try
				{
					sentenceIndex = Integer.parseInt(aUtteranceId.substring(partIndex));
				}
				catch (Throwable e) 
				{
					return null;
				}
				
				if(sentenceIndex < iTrimmedSentencesForTTS.size())
				{
					return iTrimmedSentencesForTTS.get(sentenceIndex);
				}
			}
		}
		return null;
	}
	
	/**
	 * Clears the initiating flag and records readiness in one place, so after a failure init can
	 * be called again.
	 */
	private void onTTSInit(final boolean aIsSuccess,final String aError)
	{
		iInitiating = false;
		iBeenInit = aIsSuccess;
		
		if(iListener != null)
			iListener.onTTSInit(this,aIsSuccess,aError);
	}
	

	public interface  OnAppTTSEvents
	{
		void onTTSInit(final TextToSpeechAPI aTTS,final boolean aIsSuccess,final String aErrorMsg);
		void onTTSStartText(final TextToSpeechAPI aTTS);
		void onTTSEndText(final TextToSpeechAPI aTTS);
		void onTTSStartSentense(final TextToSpeechAPI aTTS,final SentenceInfo  aSentenceInfo);
		void onTTSErrorSentense(final TextToSpeechAPI aTTS,final SentenceInfo aSentenceInfo);
		void onTTSEndSentense(final TextToSpeechAPI aTTS,final SentenceInfo aSentenceInfo);
		void onTTSStop(final TextToSpeechAPI aTTS);
	}
}
