/*
 * Builds a category's emoji list from code points, strings or a caller's list, then drops entries
 * the device draws no wider than two spaces. Each width verdict is cached in two static tables
 * shared by every instance, so a given emoji is measured once per process.
 */
package com.evvofen.widget.emoji;

import android.graphics.Paint;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EmojiCategory {
	private static Hashtable<String, String> sBlankEmojis;
	private static Hashtable<String, String> sExistingsEmojis;
	
	public List<String> iEmojiList;
	public GridView iGridView;
	public int emojiCategory;
	
	public EmojiCategory(int category, int emojiList[]) {
		this(category, emojiList, false);
	}
	
	/**
	 * The caller's list is kept and filtered in place, so it loses undrawable entries too.
	 */
	public EmojiCategory(int category, ArrayList<String> input) {
		emojiCategory = category;
		iEmojiList = input;
		cleanMissingEmoji(iEmojiList);
	}
	
	public EmojiCategory(int category, String emojiList[]) {
		emojiCategory = category;
		iEmojiList = new ArrayList<String>();
		for (int i=0; i<emojiList.length; i++)
			iEmojiList.add(emojiList[i]);
		cleanMissingEmoji(iEmojiList);
	}
	
	/**
	 * With special true the width filter is skipped and every code point is kept.
	 */
	public EmojiCategory(int category, int emojiList[], boolean special) {
		emojiCategory = category;
		iEmojiList = unicodeConverter(emojiList);
		if (!special)
			cleanMissingEmoji(iEmojiList);
	}
	
	List<String> unicodeConverter(int[] emojiList) {
		List<String> result = new ArrayList<String>();
		for (int i=0; i<emojiList.length; i++) {
			// Code points above 0xFFFF become surrogate pairs, e.g. 0x1F600 yields a two-char
			// string.
			result.add(new String(Character.toChars(emojiList[i])));
		}
		return result;
	}
	
	// Removes emojis the device can't draw, i.e. those rendered no wider than two spaces.
	private void cleanMissingEmoji(List<String> iEmojiList2) {
		// Both tables are created together, so checking one suffices.
		if (sBlankEmojis ==  null) {
			sBlankEmojis = new Hashtable<String, String>();
			sExistingsEmojis = new Hashtable<String, String>();
		}
		
		Paint textPaint = new Paint();
		String blank = "  ";
		float blankW = textPaint.measureText(blank);
		for (int i=0; i<iEmojiList2.size(); i++) {
			String emoji = iEmojiList2.get(i);
			if (sBlankEmojis.containsKey(emoji)) {
				iEmojiList2.remove(i);
				// Stepping back after a removal stops the next element from being skipped.
				i--;
			} else if (sExistingsEmojis.containsKey(emoji)) {
				continue;
			} else {
				float emojiW = textPaint.measureText(emoji); 
				if (emojiW <= blankW) {
					sBlankEmojis.put(emoji, emoji);
					iEmojiList2.remove(i);
					i--;
				} else { 
					sExistingsEmojis.put(emoji, emoji);
				}
			}
		}		
	}

}
