/*
 * Holds one correction: the mistaken text span, its ranked suggestions and its sub-mistakes.
 * getExtendMistakeType refines the stored type from the first suggestion's learning category.
 * isImportant uses that refined type to mark spacing, capitalization, comma and synonym findings
 * as not important. sizeOf estimates memory use, and getMistakeRangeId keys a correction by its
 * span.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class Correction {
	public int mistakeTextFromIndex;
	/**
	 * the mistake's ending position
	 */
	public int mistakeTextToIndex;
	/**
	 * the original mistake text
	 */
	public String mistakeText;
	public SuggestionInfo[] suggestions;

	public int confidence;
	public boolean canAddToDict;
	public boolean shouldReplace;
	public Mistake[] mistakes;

	public static final int TYPE_SPELLING = 1; 
    public static final int TYPE_MISUSED = 2; 
    public static final int TYPE_GRAMMAR = 3; 
    public static final int TYPE_SYNONYMS = 4; 

	/**
	 * These derived types are produced by getExtendMistakeType.
	 */
	public static final int TYPE_BEGINNING_OF_SENTENCE_CAPITALIZATION = 1000;
	public static final int TYPE_PUNCTUATION_SPACING_ADD = 1001;
	public static final int TYPE_PUNCTUATION_SPACING_REMOVE = 1002;
	public static final int TYPE_COMMA_ADDITION = 1003;
	
	public int type;
	
	public Correction(){
		mistakes = new Mistake[0];
		suggestions = new SuggestionInfo[0];
	}
	
	public int getExtendMistakeType()
	{
		if (!hasSuggestions())
			return type;
		
		int defaultLearningId = getDefaultSuggestionLearningCategoryId();
		// For category 40, a first suggestion that equals the mistake after trimming is a spacing
		// change. "word " for "word" is longer and gives ADD, the reverse gives REMOVE, and equal
		// lengths fall back to type.
		if (defaultLearningId == 40) {
			String defaultSuggestion = getDefaultSuggestion();
			if (defaultSuggestion.trim().equals(this.mistakeText.trim())) {
				if (defaultSuggestion.length() > this.mistakeText.length()) {
					return TYPE_PUNCTUATION_SPACING_ADD;
				}
				else if (defaultSuggestion.length() < this.mistakeText.length()) {
					return TYPE_PUNCTUATION_SPACING_REMOVE;
				}
			}
			return type;
		}
		else if (defaultLearningId == 45) {
			return TYPE_BEGINNING_OF_SENTENCE_CAPITALIZATION;
		}
		else if (defaultLearningId == 49) {
			return TYPE_COMMA_ADDITION;
		}
		else
			return type;
	}

	/**
	 * Returns false for the four derived types and for TYPE_SYNONYMS; spelling, misused, grammar
	 * and any other value return true.
	 */
	public boolean isImportant(){
		int extendType = getExtendMistakeType();

		switch (extendType) {
		case TYPE_PUNCTUATION_SPACING_ADD:
		case TYPE_PUNCTUATION_SPACING_REMOVE:
		case TYPE_BEGINNING_OF_SENTENCE_CAPITALIZATION:
		case TYPE_SYNONYMS:
		case TYPE_COMMA_ADDITION:
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode(){
		return mistakeText.hashCode();
	}
	
	/**
	 * E.g. one mistake and one suggestion "cat": 29 + (4 + 9) + (4 + 12) = 58.
	 */
	public int sizeOf(){
		// estimated size of the fixed fields
		int _defaultStructuresSize = 29;
		int _dynamicStructuresSize = 0;
		
		for(Mistake mistake : mistakes){
			_dynamicStructuresSize += 4;
			_dynamicStructuresSize += mistake.sizeOf();
		}
		
		for(SuggestionInfo suggestion : suggestions){
			_dynamicStructuresSize += 4;
			_dynamicStructuresSize += suggestion.sizeOf();
		}

		return _defaultStructuresSize + _dynamicStructuresSize;
	}

	public boolean hasSuggestions() {
		if (suggestions != null && suggestions.length > 0)
			return true;
		else
			return false;
	}

	/**
	 * Hashes the string "from-to", e.g. "3-7", so equal spans always share an id.
	 */
	public int getMistakeRangeId() {
		return (this.mistakeTextFromIndex + "-" + this.mistakeTextToIndex).hashCode();
	}

	public String getDefaultSuggestion() {
		if(!hasSuggestions())
			return null;
		
		return suggestions[0].text;
	}

	public int getDefaultSuggestionLearningCategoryId() {
		if(!hasSuggestions())
			return 0;
		
		return suggestions[0].learningCategoryId;
	}
}
