package ginger.wordPrediction.swipe;

import ginger.text.StringPredicates;
import ginger.text.TimedCache;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.package$;
import scala.runtime.AbstractFunction0;

/**
 * 'Fuzzy' Anchor Filterer: Lets 'fuzzy' words that contain anchors in the right order go through.
 */

public class FuzzyAnchorFilter implements IFuzzyAnchorFilter {

	private final int allowedMissingAnchors;

	public FuzzyAnchorFilter() {
		IFuzzyAnchorFilter$class.$init$(this);
		// At most one anchor may go unmatched before a word is rejected.
		allowedMissingAnchors = 1;
	}

	/**
	 * When the character at the anchor position is only a neighbor of the anchor letter, and the
	 * next letter after it is the exact anchor letter, this returns that letter's index; otherwise
	 * it returns -1.
	 */
	private int getIndexOfBetterAnchorIfExists(CharSequence str, int anchorPosition, char anchorLetter) {
		char letterAtPosition = str.charAt(anchorPosition);
		int IrrelevantAnchorDontUseReturnValue = -1;

		if (letterAtPosition == anchorLetter) {
            return IrrelevantAnchorDontUseReturnValue;
        }

        if (anchorPosition == str.length() - 1) {
            return IrrelevantAnchorDontUseReturnValue;
        }

        for (int i = anchorPosition + 1; i < str.length(); i++) {
            char curr = str.charAt(i);
            // Characters that are not letters are skipped, but the first letter found ends the
            // search.
            if (Character.isLetter(curr)){
                if(curr == anchorLetter) {
                    return i;
                }

                return -1;
			}
		}
		return IrrelevantAnchorDontUseReturnValue;
	}

	/**
	 * When the ends are ignored, a doubled first letter is skipped along with its twin; for
	 * "llama" the search starts at index 2. The word needs at least two characters.
	 */
	public int getFirstWordIndex(boolean ignoreFirstLastCharacters, CharSequence word) {
		if (ignoreFirstLastCharacters) {
			if (word.charAt(0) != word.charAt(1)) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Mirror of getFirstWordIndex; for "ball" the last index checked is 1.
	 */
	public int getLastWordIndex(boolean ignoreFirstLastCharacters, CharSequence word) {
		if (ignoreFirstLastCharacters) {
			if (word.charAt(word.length() - 1) != word.charAt(word.length() - 2)) {
				return word.length() - 2;
			} else {
				return word.length() - 3;
			}
		} else {
			return word.length() - 1;
		}
	}


	/**
	 * The last character can never start a double letter.
	 */
	private boolean isDoubleLetterCase(int index, CharSequence word) {
		if (index == word.length() - 1) {
            return false;
        }

        return word.charAt(index) == word.charAt(index + 1);
	}

	/**
	 * Looks up the anchors, in order, in the text, allowing up to `allowedMissingAnchors` of them to be missing.
	 */
	public FuzzyAnchorFilterResult wordContainsAnchorsRecursive(
			CharSequence text, IndexedSeq anchors, int currentAnchorIndex, int searchStart,
			int stringLength, int matchedAnchorCount, int missingAnchorCount,
			IndexedSeq matchedAnchors, boolean trackMatchedAnchors) {

		/*
		 all the anchors have been processed
		 and a good match was found
		 */
		if (currentAnchorIndex == anchors.size()) {
			return new FuzzyAnchorFilterResult(true, matchedAnchorCount, missingAnchorCount, matchedAnchors);

		}
		/*
		anchors.f(currentAnchorIndex)  anchors 需要找到的符合条件的 anchor
		 */
		Anchor currentAnchor = ((Anchor) anchors.apply(currentAnchorIndex));

		// Searching from searchStart + 1 means the next anchor must come after the previous match;
		// the first call passes start minus one.
		int position = StringPredicates.INSTANCE.indexOfInSet(
				text,
				currentAnchor.anchorPlusNeighbors(),
				searchStart + 1,
				stringLength
		);

		/*
		 * letters left in the text after the position, plus the remaining allowance of missing anchors
		 */
		int leftAnchors = stringLength - position + allowedMissingAnchors() - missingAnchorCount;

		int numOfAnchorsLeftToFind = anchors.size() - currentAnchorIndex - 1;
		// When too few characters remain, a match found here is treated as missing.
		if (leftAnchors < numOfAnchorsLeftToFind) /* not enough room left to match the remaining anchors */
			position = -1;

		// anchor not found, may retry with a new anchor if missing anchors allowance isn't exhausted
		if (position == -1 && missingAnchorCount == allowedMissingAnchors()) {
			return FuzzyAnchorFilterResult$.MODULE$.Empty();

		}

			if (position > -1) { // anchor found at position
				int newPosition = getIndexOfBetterAnchorIfExists(text, position, currentAnchor.char_());
				// Moves to the exact letter only while spare room remains, so the shift cannot
				// make a later anchor fail.
				if (newPosition != -1 &&
						(leftAnchors > numOfAnchorsLeftToFind)) { // retain anchor match if doesn't eliminate a match
					position = newPosition;
				}
				boolean foundAnchorMatch = text.charAt(position) == currentAnchor.char_();

				// don't collect all matched anchors, if not requested
				IndexedSeq newMatchedAnchors = trackMatchedAnchors ?
						((IndexedSeq) matchedAnchors.$colon$plus(
								new Anchor(position, text.charAt(position), Anchor$.MODULE$.$lessinit$greater$default$3(), Anchor$.MODULE$.$lessinit$greater$default$4()), IndexedSeq$.MODULE$.canBuildFrom())) :
						package$.MODULE$.Vector().empty();

				// After the first letter of a double letter, the search resumes past the second
				// one, so both are not used for a single anchor.
				int newSearchStart = isDoubleLetterCase(position, text) ? position + 1 : position;

				// the count grows only for anchors matched through a neighbouring letter
				return wordContainsAnchorsRecursive(text, anchors, currentAnchorIndex + 1, newSearchStart, stringLength,
						foundAnchorMatch ? matchedAnchorCount : matchedAnchorCount + 1, missingAnchorCount, newMatchedAnchors, trackMatchedAnchors);
			} else {

				// A missing anchor keeps the same search start, so the next anchor can still match
				// at that place.
				return wordContainsAnchorsRecursive(text, anchors, currentAnchorIndex + 1, searchStart, stringLength,
						matchedAnchorCount, missingAnchorCount + 1, matchedAnchors, trackMatchedAnchors);
			}
	}


	/**
	 * Returns the FuzzyAnchorFilterResult for the word.
	 *
	 * @param word                     word to check
	 * @param anchors                  anchors
	 * @param matchedAnchorsRequired   whether or not the matched anchors collection is needed, for performance boost.
	 * @param ignoreFirstLastCharacters return true if first and last characters should be ignored.
	 * @return the filter result.
	 */
	public FuzzyAnchorFilterResult shouldKeepWord(final CharSequence word, final IndexedSeq anchors, final boolean matchedAnchorsRequired, final boolean ignoreFirstLastCharacters) {
		// Results are cached under one shared key name, so any change to the inputs must keep the
		// cache lookup in step.
		return (FuzzyAnchorFilterResult) TimedCache.instance.getOrCompute("FuzzyAnchorFilter", new AbstractFunction0() {

			@Override
			public final FuzzyAnchorFilterResult apply() {
				int strStart = getFirstWordIndex(ignoreFirstLastCharacters, word);
				int strEnd = getLastWordIndex(ignoreFirstLastCharacters, word);
				return wordContainsAnchorsRecursive(word, anchors, 0, strStart - 1,
						strEnd, 0, 0, package$.MODULE$.Vector().empty(), matchedAnchorsRequired);
			}
		});
	}

	public int allowedMissingAnchors() {
		return this.allowedMissingAnchors;
	}
}
