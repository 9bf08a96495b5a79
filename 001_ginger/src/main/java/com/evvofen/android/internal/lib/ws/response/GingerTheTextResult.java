/*
 * Turns the text-checking service's JSON replies into an array of Correction objects tied to
 * character ranges of the checked text. resultCorrectionsFromJSON and resultFromJSON read
 * per-mistake corrections with their suggestions. The two rephrase factories build one correction
 * spanning the whole text, with alternative sentences as suggestions. Every factory calls
 * ServerException.checkForException on the parsed reply before reading it. addCorrections appends
 * corrections from a later chunk and shifts their ranges, and sizeOf estimates the result's size
 * in bytes.
 */
package com.evvofen.android.internal.lib.ws.response;

import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.lib.ws.response.objects.Mistake;
import com.evvofen.android.internal.lib.ws.response.objects.SuggestionInfo;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GingerTheTextResult extends Response {
	
	public static final int LrnCatId_AcceptSpace = 40;

	/**
	 * Starts as an empty array, so sizeOf and addCorrections work on a result no factory has
	 * filled.
	 */
	public Correction[] corrections = new Correction[0];
	
	public int   numOfCorrections;
	public boolean  hasSynonym;
	
	// ----------------
	//  factory method
	// ----------------
	public static GingerTheTextResult resultCorrectionsFromJSON(String aJsonString, String aOrigText) throws JSONException, ServerException {
		GingerTheTextResult result = new GingerTheTextResult();
	
		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		ServerException.checkForException(jo);
		
		// The reply shape is GingerTheDocumentResult.Corrections; a missing level throws
		// JSONException.
		JSONArray ja = jo.getJSONObject("GingerTheDocumentResult").getJSONArray("Corrections");
		
		// Sized to the reply, so there is one entry per server correction, kept in server order.
		result.corrections = new Correction[ja.length()];
		
		for(int i=0 ; i<ja.length() ; i++) {
			JSONObject o = (JSONObject) ja.get(i);
			
			Correction correction = new Correction();
			result.corrections[i] = correction;
			correction.confidence = o.getInt("Confidence");
			     if(o.has("ShouldReplace"))correction.shouldReplace  = o.getBoolean("ShouldReplace");
			correction.type           = o.getInt("CorrectionType"); 

			// When From or To is absent, the field keeps whatever value a new Correction holds.
			if(o.has("From"))correction.mistakeTextFromIndex = o.getInt("From");
			if(o.has("To"))correction.mistakeTextToIndex = o.getInt("To");
			correction.mistakeText    = aOrigText.substring(correction.mistakeTextFromIndex, correction.mistakeTextToIndex+1);
			// Always true in this format, which carries no per-mistake dictionary flags.
			correction.canAddToDict   = true;
			
			if(o.has("Suggestions")) {
				ArrayList<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();
				JSONArray jaSuggestions = o.getJSONArray("Suggestions");
				for(int j=0 ; j<jaSuggestions.length() ; j++) {
					JSONObject jo2        = (JSONObject) jaSuggestions.get(j);
					// Suggestions in this format take the learning category from CategoryId, while
					// resultFromJSON reads it from LrnCatId.
					int suggLearningCatIdx = jo2.getInt("CategoryId");
					SuggestionInfo suggestionInfo = new SuggestionInfo();
					suggestionInfo.text               = jo2.getString("Text");
					suggestionInfo.learningCategoryId = suggLearningCatIdx;
					suggestions.add(suggestionInfo);
				}
				// Copying into an array sized to the list keeps suggestion order. With no
				// Suggestions key, the field stays as a new Correction has it.
				correction.suggestions = new SuggestionInfo[suggestions.size()];
				suggestions.toArray(correction.suggestions);
			}
		}
		
		return result;
	}

	public static GingerTheTextResult resultFromJSON(String aJsonString, String aOrigText) throws JSONException, ServerException {
		GingerTheTextResult result = new GingerTheTextResult();
	
		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		ServerException.checkForException(jo);
		
		// This format keeps the correction array at the top level and reads the type from Type
		// instead of CorrectionType.
		JSONArray ja = jo.getJSONArray("LightGingerTheUserTextResult");
		
		result.corrections = new Correction[ja.length()];
		
		for(int i=0 ; i<ja.length() ; i++) {
			JSONObject o = (JSONObject) ja.get(i);
			
			Correction correction = new Correction();
			result.corrections[i] = correction;
			correction.confidence = o.getInt("Confidence");
			     if(o.has("ShouldReplace"))correction.shouldReplace  = o.getBoolean("ShouldReplace");
			correction.type           = o.getInt("Type"); 
			if(o.has("From"))correction.mistakeTextFromIndex = o.getInt("From");
			if(o.has("To"))correction.mistakeTextToIndex = o.getInt("To");
			correction.mistakeText    = aOrigText.substring(correction.mistakeTextFromIndex, correction.mistakeTextToIndex+1);
			correction.canAddToDict   = true;
			if(o.has("Mistakes")) {
				JSONArray jaMistakes = o.getJSONArray("Mistakes");
				
				correction.mistakes = new Mistake[jaMistakes.length()];
				// The flag ends true when Mistakes is empty or any mistake has CanAddToDict true.
				// For [{false},{true}] it goes true, then false, then false|true = true. Mistakes
				// lacking the flag leave it unchanged.
				correction.canAddToDict = (jaMistakes.length() == 0);
				
				for(int m=0 ; m<jaMistakes.length() ; m++) {
					JSONObject jm = (JSONObject) jaMistakes.get(m);
					
					correction.mistakes[m] = new Mistake();
					if(jm.has("CanAddToDict")){
						correction.mistakes[m].canAddToDict = jm.getBoolean("CanAddToDict");
						correction.canAddToDict |= correction.mistakes[m].canAddToDict;
					}
					// Mistake ranges are stored as given and are not checked against aOrigText.
					if(jm.has("From"))correction.mistakes[m].from = jm.getInt("From");
					if(jm.has("To"))correction.mistakes[m].to = jm.getInt("To");
				}
			}
			if(o.has("Suggestions")) {
				ArrayList<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();
				JSONArray jaSuggestions = o.getJSONArray("Suggestions");
				for(int j=0 ; j<jaSuggestions.length() ; j++) {
					JSONObject jo2        = (JSONObject) jaSuggestions.get(j);
					int suggLearningCatIdx = jo2.getInt("LrnCatId");
					SuggestionInfo suggestionInfo = new SuggestionInfo();
					suggestionInfo.text               = jo2.getString("Text");
					suggestionInfo.learningCategoryId = suggLearningCatIdx;
					suggestions.add(suggestionInfo);
				}
				correction.suggestions = new SuggestionInfo[suggestions.size()];
				suggestions.toArray(correction.suggestions);
			}
		}
		
		return result;
	}

	/**
	 * Always yields exactly one correction covering all of aOrigText, with one suggestion per
	 * entry of Sentences.
	 */
	public static GingerTheTextResult rephraseResultFromJSON(String aJsonString, String aOrigText) throws JSONException, ServerException {
		GingerTheTextResult result = new GingerTheTextResult();
	
		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		ServerException.checkForException(jo);

		result.corrections = new Correction[1];
		Correction correction = new Correction();
		result.corrections[0] = correction;
		correction.shouldReplace = false;
		
		correction.mistakeTextFromIndex = 0;// rephrase suggestion is only on the entire sentence.
		// For an empty aOrigText, To is -1 and the substring is (0,0), the empty string.
		correction.mistakeTextToIndex = aOrigText.length()-1;
		correction.mistakeText    = aOrigText.substring(correction.mistakeTextFromIndex, correction.mistakeTextToIndex+1);

		// add rephrase sentences
		if(jo.has("Sentences")) {
			JSONArray jaSuggestions = jo.getJSONArray("Sentences");
			// Each suggestion gets only its text from Sentence; learningCategoryId is left unset.
			correction.suggestions = new SuggestionInfo[jaSuggestions.length()];
			for(int j=0 ; j<jaSuggestions.length() ; j++) {
				JSONObject jo2        = (JSONObject) jaSuggestions.get(j);
				correction.suggestions[j] = new SuggestionInfo();
				correction.suggestions[j].text               = jo2.getString("Sentence");
			}
		}
		
		return result;
	}

	/**
	 * Works like rephraseResultFromJSON, but the alternatives come from candidates[].candidate.
	 */
	public static GingerTheTextResult rephraseV2ResultFromJSON(String aJsonString, String aOrigText) throws JSONException, ServerException {
		GingerTheTextResult result = new GingerTheTextResult();
	
		JSONObject jo = new JSONObject(aJsonString);

		// server exception
		ServerException.checkForException(jo);

		result.corrections = new Correction[1];
		Correction correction = new Correction();
		result.corrections[0] = correction;
		correction.shouldReplace = false;
		
		correction.mistakeTextFromIndex = 0;// rephrase suggestion is only on the entire sentence.
		correction.mistakeTextToIndex = aOrigText.length()-1;
		correction.mistakeText    = aOrigText.substring(correction.mistakeTextFromIndex, correction.mistakeTextToIndex+1);

		// add rephrase sentences
		if(jo.has("candidates")) {
			JSONArray jaSuggestions = jo.getJSONArray("candidates");
			correction.suggestions = new SuggestionInfo[jaSuggestions.length()];
			for(int j=0 ; j<jaSuggestions.length() ; j++) {
				JSONObject jo2        = (JSONObject) jaSuggestions.get(j);
				correction.suggestions[j] = new SuggestionInfo();
				correction.suggestions[j].text               = jo2.getString("candidate");
			}
		}
		
		return result;
	}
	
	// -------------
	//  Helper Menthods
	// -------------
	public int sizeOf() {
		// Counts 4 bytes for the array length, then 4 bytes plus Correction.sizeOf() per entry.
		// Two corrections of sizeOf 10 give 4 + 2×(4+10) = 32.
		int size = 4; // corrections.length
		for(Correction i : corrections) {
			size+=Integer.SIZE/8;
			size+=i.sizeOf();
		}
		return size;
	}
	
	/**
	 * Appends newCorrections after the existing ones and shifts each new range by offset, so 2..4
	 * with offset 100 becomes 102..104. The passed Correction objects are changed in place, so the
	 * same array passed twice is shifted twice. Mistake ranges and mistakeText are not shifted.
	 */
	public void addCorrections(Correction[] newCorrections, int offset) {
		Correction[] merged = new Correction[corrections.length + newCorrections.length];
		System.arraycopy(corrections, 0, merged, 0, corrections.length);
		
		for(Correction i : newCorrections) {
			i.mistakeTextFromIndex += offset;
			i.mistakeTextToIndex += offset;			
		}
		
		System.arraycopy(newCorrections, 0, merged, corrections.length, newCorrections.length);
		
		corrections = merged;
	}
}
