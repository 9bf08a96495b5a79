/*
 * Decides whether a vocabulary word could be what a swipe traced, using three checks that stop at
 * the first failure: a length bound against the anchors, containment of the word in the swipe
 * path, then the fuzzy anchor filter. A word that passes becomes a SwipeWord built from its
 * collapsed normalized form plus the anchor counts; any other word yields None.
 */
package ginger.wordPrediction.swipe;

import ginger.text.StringPredicates;

import scala.None$;
import scala.Option;
import scala.Some;

public class SwipeCandidateFilter implements ISwipeCandidateFilter {
    private final IFirstLastFuzzyAnchorFilter fuzzyAnchorFilter;
    private final ICandidateIsContainedInPathChecker candidateIsContainedInPathChecker;

    public SwipeCandidateFilter(IFirstLastFuzzyAnchorFilter fuzzyAnchorFilter, ICandidateIsContainedInPathChecker candidateIsContainedInPathChecker) {
        this.fuzzyAnchorFilter = fuzzyAnchorFilter;
        this.candidateIsContainedInPathChecker = candidateIsContainedInPathChecker;
    }

    @Override
    public Option getSwipeWordIfLegal(CharSequence originalWord, CharSequence normalizedWord, AnchorSet anchors, ISwipeInfo swipeInfo,boolean fromPersonalVocab) {
        // The normalized word must be at least one shorter than the anchor count. With 5 anchors,
        // words of 4 or more characters go on and a 3-character word is rejected.
        if (normalizedWord.length() >= anchors.length() - 1) {
            // Containment is checked on the normalized word.
            if (candidateIsContainedInPathChecker.contained(swipeInfo.path(), normalizedWord, true)) {
                FuzzyAnchorFilterResult result = fuzzyAnchorFilter.shouldKeepWord(normalizedWord, anchors, false);
                if (result.shouldKeep()) {
                    CharSequence collapsedWord = StringPredicates.INSTANCE.collapseRepeats(normalizedWord);
                    // Matched anchors are the anchor count minus the missing ones, for example 5
                    // anchors with 1 missing gives 4. The original word is stored alongside the
                    // collapsed form.
                    SwipeWord swipeWord = new SwipeWord(collapsedWord, result.amountOfFuzzyAnchorsInMiddle(), result.amountOfMissingAnchors(),anchors.length() - result.amountOfMissingAnchors(), result.allAnchors(),originalWord,fromPersonalVocab);
                	return new Some(swipeWord);
                }
            }
        }
        // Reached when any of the three checks fails.
        return None$.MODULE$;
    }
}
