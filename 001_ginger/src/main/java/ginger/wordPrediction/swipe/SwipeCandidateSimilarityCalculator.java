/*
 * Scores how well a candidate word fits a swipe. The score starts at 1.0, or at 0.9 when the
 * word's inner letters do not appear in order along the path without its end anchors. It then
 * loses penalties for missing anchors, for each fuzzy anchor in the middle, and for a first or
 * last letter outside the high-quality alternatives.
 */
package ginger.wordPrediction.swipe;

import scala.runtime.BoxesRunTime;

public class SwipeCandidateSimilarityCalculator implements ISwipeCandidateSimilarityCalculator {

	private final ICandidateIsContainedInPathChecker candidateIsContainedInPathChecker;

	/**
	 * Penalty for each fuzzy anchor in the middle of the path
	 */
	private final double penaltyForFuzzyAnchor;

	public SwipeCandidateSimilarityCalculator(ICandidateIsContainedInPathChecker candidateIsContainedInPathChecker) {
		this.candidateIsContainedInPathChecker = candidateIsContainedInPathChecker;
		this.penaltyForFuzzyAnchor = 0.05;
	}

	/**
	 * A first or last letter outside the original and high-quality alternatives costs 0.1.
	 */
	private double getFirstLastLetterFuzzinessPenalty(char firstOrLastLetter, LetterAlternatives alternatives) {
		if (alternatives.originalAndHighQuality().contains(BoxesRunTime.boxToCharacter(firstOrLastLetter))) {
			return 0.0;
		}
		return 0.1;
	}

	/**
	 * Any number of missing anchors costs one flat amount, which is smaller once 5 or more anchors
	 * matched.
	 */
	private double getPenaltyForMissingAnchors(int amountOfMissingAnchors, int numOfMatchingAnchors) {
		if (amountOfMissingAnchors == 0) {
			return 0.0;
		} else {
			if (numOfMatchingAnchors < 5) {
				return 0.2;
			} else {
				return 0.15;
			}
		}
	}

	@Override
	public double getSimilarity(ISwipeInfo swipeInfo, SwipeWord swipeWord, LetterAlternatives firstLetterAlts, LetterAlternatives lastLetterAlts) {
		// normalizedWord must not be empty, or charAt(0) throws; for a one-letter word the first
		// and last letters are the same character.
		char firstLetterCandidate = swipeWord.normalizedWord().charAt(0);
		char lastLetterCandidate = swipeWord.normalizedWord().charAt(swipeWord.normalizedWord().length() - 1);

		String pathWithoutFirstAndLastAnchor = swipeInfo.pathWithoutFirstAndLast();
		// Words of one or two letters have no inner letters, so an empty sequence is checked
		// against the path.
		CharSequence pathOfSuggestedWord = swipeWord.normalizedWord().length() <= 1 ? "" : swipeWord.normalizedWord().subSequence(1,
				swipeWord.normalizedWord().length() - 1);

		boolean pathContainsPredictionInOrder = candidateIsContainedInPathChecker.contained(pathWithoutFirstAndLastAnchor, pathOfSuggestedWord, false);
		//Penalize it if the word is not contained within the path
		double containedPenalty = pathContainsPredictionInOrder ? 1.0 : 0.9;

		double penalizeForMissingAnchor = getPenaltyForMissingAnchors(swipeWord.amountOfMissingAnchors(), swipeWord.numOfMatchingAnchors());
		double penaltyForFuzzyAnchorInPath = swipeWord.amountOfFuzzyAnchorsInMiddle() * penaltyForFuzzyAnchor();
		// Example: a contained word with 2 missing and 3 matching anchors, a fuzzy first letter
		// and one fuzzy middle anchor scores 1.0 - 0.2 - 0.1 - 0 - 0.05 = 0.65.
		return containedPenalty - penalizeForMissingAnchor - getFirstLastLetterFuzzinessPenalty(firstLetterCandidate, firstLetterAlts) - getFirstLastLetterFuzzinessPenalty(lastLetterCandidate, lastLetterAlts) - penaltyForFuzzyAnchorInPath;
	}

	public double penaltyForFuzzyAnchor() {
		return penaltyForFuzzyAnchor;
	}
}
