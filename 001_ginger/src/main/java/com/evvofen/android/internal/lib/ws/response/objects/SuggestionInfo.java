/*
 * Holds one suggestion; sizeOf is 6 plus 2 per character, so "cat" gives 12.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

public class SuggestionInfo {
	public String text;
	public int learningCategoryId;
	public boolean hasSynonym;

    public int sizeOf(){ return 6 + (text != null ? text.length() * 2 : 0); }
}
