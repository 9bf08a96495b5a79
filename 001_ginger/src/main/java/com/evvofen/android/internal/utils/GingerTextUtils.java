/*
 * Static text helpers for an input or correction flow: they apply the first suggestion of each
 * correction in a correction result to the source text, split text into sentences, find the
 * sentence or word around a cursor, cut a sentence into words, and classify characters. Sentence
 * splitting first masks each NOT_EOS entry with its indexed token from NOT_EOS_TOKENS, then cuts
 * at EOS_CHARS, then restores the masked entries. getTrimmedSentences takes those pieces and turns
 * them into offsets in the text. getSentenceAtPos and getWordAtPos scan outward from a clamped
 * position using the same character sets.
 */
package com.evvofen.android.internal.utils;

import android.view.inputmethod.InputConnection;

import com.evvofen.android.internal.lib.ws.response.GingerTheTextResult;
import com.evvofen.android.internal.lib.ws.response.objects.Correction;
import com.evvofen.android.internal.lib.ws.response.objects.SuggestionInfo;

import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GingerTextUtils
{
	/**
	 * Filter values for applyGingerTheTextResult; any value other than APPLY_FILTER_SPELLING_ONLY
	 * applies every correction.
	 */
	public static final int APPLY_FILTER_ALL = 0;
	public static final int APPLY_FILTER_SPELLING_ONLY = 1;

	/**
	 * The first three characters of EOS_CHARS are the same as these, and the splitting code tests
	 * "index < 3" to tell them apart from line breaks and tabs.
	 */
	public static final String EOS_CHARS_WITH_TRAILING_SPACE = "?!.";
	public static final String EOS_CHARS = "?!.\r\n\t";
	public static final String EOW_CHARS = "?!.\r\n\t ,()+*&%$#\"/:;";
	public static final String BREAKETS_CHARS = "()[]{}<>";

	// Abbreviations whose trailing dot does not end a sentence
	public static final String[] NOT_EOS = {
		// honorifics
		" mr.", " mrs.", " ms.", " dr.",
		" w.c.", " a.m.", " p.m.",
		" ltd.", " jr.",
		" ph.d.", " d.c.", " u.s.", " o.k.", " p.o.", " u.k.", " u.s.a.",
		" i.d.", " incl.", " inc.", " cs.", " ld.", " abbr.", " gov.",
		" jun.", " b.c.", " a.d.", " cont.", " ibid.", " sun.", " mon.",
		" tue.", " wed.", " thu.", " fri.", " sat.", " jan.", " feb.", " mar.", " apr.", " jun.",
		" jul.", " aug.", " sept.", " oct.", " nov.", " dec.",

		"Mr.", "Mrs.", "Ms.", "Dr.", " etc.", "e.g.", "i.e.", " vs.", "a.k.a.",
		" st.", " sq.", " no.", " tel.",
		"W.C.", "A.M.", "p.m.", "Ltd.", "Jr.",
		" esp.", " dept.", " vol.",
		"Ph.D.", "D.C.", "U.S.", "O.K.", "P.O.", "U.K.", "U.S.A.", "I.D.", "Incl.", "Inc.", "Cs.", "Ld.",
		"Abbr.", "Gov.", " jun.",
		"B.C.", "A.D.", "Cont.", "Ibid.", "Sun.", "Mon.", "Tue.", "Wed.", "Thu.", "Fri.", "Sat.",
		"Jan.", "Feb.", "Mar.", "Apr.", "Jun.", "Jul.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec.",

		// ellipsis
		"...",
	};

	/**
	 * Placeholder i stands for NOT_EOS entry i. No placeholder contains a character from
	 * EOS_CHARS, so the sentence split never cuts inside one.
	 */
	private static final String[] NOT_EOS_TOKENS;
	static {
		NOT_EOS_TOKENS = new String[NOT_EOS.length];
		for (int i = 0; i < NOT_EOS.length; ++i) {
			// For example, entry 0, " mr.", gets the placeholder "<token-#0>".
			NOT_EOS_TOKENS[i] = String.format("<token-#%d>", i);
		}
	}

	//-------------------------------------------------------------------------
	public static String applyGingerTheTextResult(String aSourceText,
			GingerTheTextResult aGingerTheTextResult, int aApplyFilter, boolean aShouldReplaceOnly)
	{
		if (aSourceText == null)
			return null;

		if (aGingerTheTextResult == null)
			return aSourceText;

		StringBuilder sb = new StringBuilder(aSourceText);

		// Walking from the last correction to the first keeps earlier indices valid when
		// corrections are ordered by position, because each replace only shifts the text after its
		// own range.
		for (int i = aGingerTheTextResult.corrections.length-1; i >= 0; i--)
		{
			final Correction correction = aGingerTheTextResult.corrections[i];

			if (!correction.hasSuggestions())
				continue;

			
			if (aShouldReplaceOnly && !correction.shouldReplace)
				continue;

			// The test reduces to aApplyFilter == APPLY_FILTER_SPELLING_ONLY.
			if (aApplyFilter != APPLY_FILTER_ALL && aApplyFilter == APPLY_FILTER_SPELLING_ONLY)
			{
				// type 1 is a spelling correction
				if (correction.type != 1)
					continue;
			}

			final SuggestionInfo suggestionInfo = correction.suggestions[0];

			if (suggestionInfo == null || suggestionInfo.text == null)
				continue;

			// mistakeTextToIndex is inclusive, hence the + 1. For example, from 4 to 7 replaces
			// the four characters 4..7 with the suggestion.
			sb.replace(correction.mistakeTextFromIndex,	correction.mistakeTextToIndex + 1, suggestionInfo.text);
		}

		return sb.toString();
	}

	//--------------------------------------------------------------------------
	public static boolean isEOSCharWithTrailingSpace(char aChar)
	{
		return isCharExistsInText(EOS_CHARS_WITH_TRAILING_SPACE, aChar);
	}

	public static boolean isEOSChar(char aChar)
	{
		return isCharExistsInText(EOS_CHARS, aChar);
	}

	public static boolean isEOWChar(char aChar)
	{
		return isCharExistsInText(EOW_CHARS, aChar);
	}

	private static boolean isCharExistsInText(String aText, char aChar)
	{
		return aText.indexOf(aChar) != -1;
	}

	public static boolean isBrackets(int aChar)
	{
		return BREAKETS_CHARS.indexOf(aChar) != -1;
	}

	//-------------------------------------------------------------------------
	public static class SentenceInfo
	{
		public SentenceInfo(String aOrigSentence, String aTrimmedSentence,
				int aOffsetInText, int aOffsetInSentence, int asentenceIndex)
		{
			origSentence = aOrigSentence;
			trimmedSentence = aTrimmedSentence;
			offsetInText = aOffsetInText;
			offsetInSentence = aOffsetInSentence;
			sentenceIndex = asentenceIndex;
		}

		public int getStart()
		{
			// For example, offsetInText 10 with origSentence "  Hi." gives offsetInSentence 2,
			// start 12 and end 15.
			return offsetInText + offsetInSentence;
		}

		public int getEnd()
		{
			return getStart() + trimmedSentence.length();
		}

		public String origSentence;
		public String trimmedSentence;
		public int offsetInText;
		public int offsetInSentence; //in the original sentence
		public int sentenceIndex; //0-based index of the sentence in the text
	}

	public static Vector<SentenceInfo> getTrimmedSentences(String aSentences[])
	{
		Vector<SentenceInfo> sentences = new Vector<SentenceInfo>();
		// Every piece's untrimmed length is added, blank pieces included, so offsets follow the
		// original text whenever the pieces concatenate back to it, as splitToSentences pieces do.
		int offsetInText = 0; 
		for (int i = 0; i < aSentences.length; ++i)
		{
			final String sentence = aSentences[i];

			String trimmedSentence = sentence.trim();
			if (trimmedSentence.length() > 0)
			{
				int offsetInSentence = 0;
				if (trimmedSentence.length() < sentence.length())
				{
					// The trimmed text starts with a non-whitespace character, so its first
					// occurrence is exactly the count of leading whitespace.
					offsetInSentence = sentence.indexOf(trimmedSentence);
					if (offsetInSentence == -1)
					{
						offsetInSentence = 0;
					}
				}

				// sentenceIndex is the index in the input array, so it skips numbers where blank
				// pieces were dropped.
				sentences.add(new SentenceInfo(
						sentence, 
						trimmedSentence, 
						offsetInText, 
						offsetInSentence,
						i));
			}

			offsetInText += sentence.length();
		}

		return sentences;
	}

	//-------------------------------------------------------------------------
	public static String[] splitToSentences(String aText)
	{
		return splitArrayListToSentences(aText);
	}

	public static String[] splitToSentencesForRephrase(String aArrayList)
	{
		return splitArrayListToSentences(aArrayList);
	}

	private static final String[] splitArrayListToSentences(String aArrayList)
	{

		Vector<Integer> vectReplacedTokens = new Vector<Integer>();

		String strToReplace = aArrayList;

		for (int i = 0; i < NOT_EOS.length; i ++)
		{
			String strReplacedWord = strToReplace.replace(NOT_EOS[i], NOT_EOS_TOKENS[i]);

			// Only entries that actually matched are recorded, so the restore loop visits just
			// those.
			if (!strReplacedWord.equals(strToReplace))
			{
				vectReplacedTokens.add(i);
				strToReplace = strReplacedWord;
			}
		}

		Vector<String> vectSentences = new Vector<String>();
		int from = 0;
		for (int i = 0; i < strToReplace.length(); ++i)
		{
			int eosType = EOS_CHARS.indexOf(strToReplace.charAt(i));
			if (eosType != -1)
			{
				// A '?', '!' or '.' ends a sentence only when a space follows it, and the space
				// starts the next piece. A line break or tab always ends one. For example, "Hi Mr.
				// Lee. Ok" is masked, then cut into "Hi Mr. Lee." and " Ok".
				if (eosType < 3) //EOS_CHARS_WITH_TRAILING_SPACE - handling
				{
					if (i + 1 == strToReplace.length() || strToReplace.charAt(i + 1) != ' ')
						continue;
				}

				vectSentences.add(strToReplace.substring(from, i + 1));
				from = i + 1;
			}
		}
		// The remainder is always added, so empty input gives one empty string and text ending in
		// "\n" gives a trailing empty piece.
		vectSentences.add(strToReplace.substring(from, strToReplace.length()));

		String[] sentences = new String[vectSentences.size()];
		vectSentences.toArray(sentences);

		if (!vectReplacedTokens.isEmpty())
		{
			int i,j;
			for (i = 0; i < vectReplacedTokens.size(); i ++)
			{
				for (j = 0; j < sentences.length; j ++)
				{
					//Replace the token with the right word and dot
					sentences[j] = sentences[j].replace(NOT_EOS_TOKENS[vectReplacedTokens.elementAt(i)], NOT_EOS[vectReplacedTokens.elementAt(i)]);
				}
			}
		}		
		return sentences;
	}

	//--------------------------------------------------------------------------
	public static boolean isCompleteSentence(String aString)
	{
		if (aString != null) {
			final int len = aString.length();
			// For example, "Done." and "Ok\n" are complete, while "Call Dr." and "Ok. " are not.
			return len > 0 && checkForNotEOS(aString) == null && isEOSChar(aString.charAt(len - 1));
		}
		return false;
	}

	public static String checkForNotEOS(String aString)
	{
		final String trimmed = aString.trim();
		final int len = trimmed.length();
		// Only text ending in '.' is checked. The first matching entry in array order is returned.
		// Entries with a leading space need that space in the text.
		if (len > 0 && trimmed.charAt(len - 1) == '.')
		{
			for (int i = 0; i < NOT_EOS.length; i++)
			{
				if (trimmed.endsWith(NOT_EOS[i]))
					return NOT_EOS[i];
			}
		}
		return null;
	}

	//-------------------------------------------------------------------------
	public static class SentenceInText
	{
		public SentenceInText(String aSentence, int aStart, int aEnd)
		{
			sentence = aSentence;
			start = aStart;
			end = aEnd;
		}

		public String sentence;
		public int start;
		public int end;
	}

	public static SentenceInText getSentenceAtPos(String aText, int aPos)
	{
		// Null or one-character text is returned whole; for null, the sentence is null with range
		// 0..0.
		if (aText == null || aText.length() < 2)
			return new SentenceInText(aText, 0, aText == null ? 0 : aText.length());

		final int len = aText.length();
		int end;
		int start;

		aPos = Math.max(aPos, 0);
		aPos = Math.min(aPos, len);

		if (aPos < len)
		{
			// The forward scan stops at a tab or line break, or at a '?', '!' or '.' not followed
			// by another of those three. Unlike splitToSentences, no trailing space is needed and
			// abbreviations are not masked, so "3.5" breaks at its dot.
			end = aPos;
			while (end < len -1)
			{
				int eosType = EOS_CHARS.indexOf(aText.charAt(end));
				if (eosType != -1)
				{
					// stop at a line break or at the last of consecutive '?', '!', '.'
					if (eosType >= 3 ||
							(end + 1 != len && 
							!isEOSCharWithTrailingSpace(aText.charAt(end + 1))))
					{
						break;
					}
				}
				end++;
			}
			// The stop character is included in the result; if no stop was found, end becomes len.
			end++;
		}
		else
		{
			end = len;
		}

		if (aPos > 0)
		{
			start = aPos - 1;
			while (start > -1)
			{
				int eosType = EOS_CHARS.indexOf(aText.charAt(start));
				if (eosType != -1)
				{
					if (eosType >= 3 ||
							(start + 1 != len && 
							!isEOSCharWithTrailingSpace(aText.charAt(start + 1))))
					{
						break;
					}
				}
				start--;
			}
			// Trace for "Hi. Yo!" at position 5: end runs to 7, start stops at the '.' at 2 and
			// becomes 3, giving " Yo!" with its leading space.
			start++;
		}
		else
		{
			start = 0;
		}

		return new SentenceInText(aText.substring(start, end), start, end);
	}

	//-------------------------------------------------------------------------
	public static String[] getWordsFromSentence(String aText)
	{
		if (aText == null)
			return null;

		// Apostrophes are swapped for letters so the word-boundary split keeps contractions such
		// as "don't" in one piece.
		final String strongToken = "aapostrophetokenn";
		String code = aText.replaceAll("'", strongToken);
		// Splitting at every word boundary except the start gives alternating word and gap pieces.
		String [] dividedInto = code.split("(?!^)\\b");
		if (dividedInto.length == 0)
			return dividedInto;

		ArrayList<String> cleanWords = new ArrayList<String>(dividedInto.length);
		for (int i = 0; i < dividedInto.length; ++i)
		{
			String str = dividedInto[i].trim().replace(strongToken, "'");
			if (str.length() > 0 && 
					str.charAt(0) != '.' && 
					str.charAt(0) != '?' &&
					str.charAt(0) != '!'
					)
			{
				cleanWords.add(str);
			}
		}

		dividedInto = new String[cleanWords.size()];
		cleanWords.toArray(dividedInto);

		return dividedInto;
	}

    public static boolean isInlineReply(String aBody) {
        //>> take the first character of any sentence of the email and look if its in the set of { '>', '<' }
        final String sentences[] = GingerTextUtils.splitToSentences(aBody);
        for (String line: sentences) {
            // Pieces begin right after a break character, so a quoted line that starts after a
            // newline is caught.
            boolean isInline = line.length() > 0 && (line.charAt(0) == '>' || line.charAt(0) == '<');
            if (isInline)
                return true;
        }
        return false;
    }

	public static int getNewCursorPos(int aCurrPos, int aOldStart, int aOldEnd, int aResStart)
	{
		// For example, with old range 10..15 and aResStart 18, the shift is 3. Cursor 15 moves to
		// 18, cursor 12 stays at 12, cursor 20 moves to 23, and cursor 10 or less is unchanged.
		int diffLen = aResStart - aOldEnd;
		int newCurrPos;
		if (aCurrPos == aOldEnd)
		{
			newCurrPos = aResStart;
		}
		else if (aCurrPos > aOldStart && aCurrPos < aOldEnd)
		{
			newCurrPos = Math.min(aCurrPos, aResStart);
		}
		else if (aCurrPos > aOldStart)
		{
			newCurrPos = aCurrPos + diffLen;
		}
		else
		{
			newCurrPos = aCurrPos;
		}

		return newCurrPos;
	}

	
	public static SentenceInText getWordAtPos(String aText, int aPos) {
		SentenceInText word = null;
		if (Utils.isEmpty(aText)) {
			word = new SentenceInText("", 0, 0);
		} else {
			final int len = aText.length();
			
			aPos = Math.max(aPos, 0);
			aPos = Math.min(aPos, len);
		
			int end = len;
			if (aPos < len) {

				end = aPos;
				// The scan stops at the first EOW_CHARS character, which is left out of the word.
				while (end < len && !isEOWChar(aText.charAt(end))) {
					end++;
				}
			}
			
			int start = 0;
			if (aPos > 0) {
				start = aPos - 1;
				while (start > -1 && !isEOWChar(aText.charAt(start))) {
					start--;
				}
				start++;
			}
			
			// For example, "hi, you" at position 5 gives "you" at 4..7. Position 3, on the space,
			// gives an empty word at 3..3.
			word = new SentenceInText(aText.substring(start, end), start, end);
		}
		
		return word;
	}
	
	/* commits the text without trailing blanks, then a single space if the text ended with whitespace */
	public static void commitForLGEmailEditor(String aText, int aNewCursorPosition,
			InputConnection aInputConnection) {
		
		if (!Utils.hasContent(aText)) return;
		// This is read before trimming, because the trimmed text no longer shows whether
		// whitespace ended it.
		boolean endIsWhitespace = Character.isWhitespace(aText.charAt(aText.length() - 1));
		aInputConnection.commitText(Utils.trimTrailingBlanks(aText), aNewCursorPosition);
		if (endIsWhitespace)
			aInputConnection.commitText(" ", aNewCursorPosition);
	}

	public static boolean hasLatinCharactersOnly(String _text) {
		for (int i = 0; i < _text.length(); i++) {
			char c = _text.charAt(i);
			// Any character above 127 and below 8032 makes the result false. ASCII and characters
			// from 8032 up pass.
			if (c > 127 && c < 8032)
				return false;
		}
		return true;
	}
	
	public static boolean containsSpecialCharacters(String url)
    {
    	// The pattern is compiled on every call. Digits are in the class, so any digit counts as
    	// special.
    	Pattern p = Pattern.compile("[%§£/?!¡:.;><{}[\\\\]()^ˆ&%#~˜|\\\\=+÷±*@€°˚$0123456789_¯•«»©®™]", Pattern.CASE_INSENSITIVE);
    	Matcher m = p.matcher(url);
    	return m.find();
    }
	
	public static String replaceSpecialCharacters(String url)
    { 
    	// This uses the same character class as containsSpecialCharacters, so each of those
    	// characters is removed; keep the two patterns in step.
    	url = url.replaceAll("[%§£/?!¡:.;><{}[\\\\]()^ˆ&%#~˜|\\\\=+÷±*@€°˚$0123456789_¯•«»©®™]", "");
    	return url;
    }
	
	public static int flipBrackets(int aChar)
	{
		// Each character of BREAKETS_CHARS maps to its partner, and any other value is returned
		// unchanged.
		switch (aChar) 
		{
		case '(':
			return ')';
		case ')':
			return '(';
		case '[':
			return ']';
		case ']':
			return '[';
		case '{':
			return '}';
		case '}':
			return '{';
		case '<':
			return '>';
		case '>':
			return '<';
		default:
			return aChar;
		}
	}
}
