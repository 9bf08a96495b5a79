/*
 * Builds a context record for a text selection: the containing sentence, the selected word and the
 * word's offset in that sentence. createContextualElement skips leading end-of-word characters,
 * asks GingerTextUtils for the word at that position and passes the result to
 * createSelectedTextContextualElement. That method finds the sentence by summing sentence lengths.
 * Instances cross Android components as Parcelables.
 */
package com.evvofen.android.internal.lib.ws.response.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvofen.android.internal.utils.GingerTextUtils;

/**
 * contextual info for selected text 
 *
 */
public class ContextualElement implements Parcelable {
	/**
	 * full sentence of the selection
	 */
	public String sentence;
	/**
	 * selection index inside the sentence
	 */
	public int wordIndex;
	/**
	 * selected text
	 */
	public String word;

	public ContextualElement() {
		this.word = "";
		this.sentence = "";
		this.wordIndex = 0;
	}

	public static ContextualElement createContextualElement(String text,
			int aSelectionStart, int aSelectionEnd) {

		ContextualElement contextualElement;
		if (aSelectionStart == -1)
			return new ContextualElement();

		int pos = aSelectionStart;
		// Skips characters that isEOWChar accepts; a selection made only of such characters
		// returns an empty element.
		while (pos < aSelectionEnd && GingerTextUtils.isEOWChar(text.charAt(pos))) {
			pos++;
			if (pos == aSelectionEnd)
				return new ContextualElement();
		}

		GingerTextUtils.SentenceInText sit = GingerTextUtils.getWordAtPos(text, pos);
		
		// The decrement of pos happens only when pos > 0; if the preceding character is a space,
		// the word is looked up again at that space.
		if ((pos > 0) && (text.length() >= --pos)
				&& (text.charAt(pos) == ' '))
			sit = GingerTextUtils.getWordAtPos(text, pos);
		// The sentence field of the lookup result is passed as the word, and its start as the
		// index in the whole text.
		contextualElement = createSelectedTextContextualElement(sit.sentence,
				text, sit.start);
		return contextualElement;

	}

	public static ContextualElement createSelectedTextContextualElement(String aWord,
			String aWholeText, int aIndexInWholeText) {
		ContextualElement contextualElement = new ContextualElement();
		contextualElement.wordIndex = aIndexInWholeText;
		contextualElement.word = aWord;
		int currLength = 0;
		String[] sentences = GingerTextUtils.splitToSentences(aWholeText);
		for (String sentenceItem : sentences) {
			if (contextualElement.wordIndex >= currLength
					&& contextualElement.wordIndex < currLength
							+ sentenceItem.length()) {
				contextualElement.sentence = sentenceItem;
				break;
			} else {
				currLength += sentenceItem.length();
			}
		}

		// This gives the offset inside the sentence, 2 in the example; indexOf then searches for
		// the trimmed word from there, giving 2 for "ran" or -1 if it is absent.
		contextualElement.wordIndex -= currLength;
		contextualElement.word = contextualElement.word.trim();
		contextualElement.wordIndex = contextualElement.sentence.indexOf(
				contextualElement.word, contextualElement.wordIndex);

		return contextualElement;
	}

	// //Parcelable Impl. - START
	public static final Parcelable.Creator<ContextualElement> CREATOR = new Parcelable.Creator<ContextualElement>() {
		public ContextualElement createFromParcel(Parcel in) {
			return new ContextualElement(in);
		}

		public ContextualElement[] newArray(int size) {
			return new ContextualElement[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the order of the reads in the Parcel constructor.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(wordIndex);
		dest.writeString(word);
		dest.writeString(sentence);
	}

	/**
	 * Constructor used to create this object by Parcelable Creator.
	 * @param in Parcel object
	 */
	private ContextualElement(Parcel in) {
		wordIndex = in.readInt();
		word = in.readString();
		sentence = in.readString();
	}
	// //Parcelable Impl. - END
}
