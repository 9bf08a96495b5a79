/*
 * Decides whether a candidate word fits a swipe's anchors by handling the word's first and last
 * letters itself and handing the middle anchors to an inner IFuzzyAnchorFilter. A one-letter word
 * is rejected. An anchor set shorter than three is accepted with zero counts. Otherwise the inner
 * filter's decision stands, and on acceptance, anchors for the word's first and last letters are
 * appended when matched anchors are requested.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.package$;

public class FirstAndLastFuzzyAnchorFilter  implements IFirstLastFuzzyAnchorFilter {
    private final IFuzzyAnchorFilter innerFilter;

    @Override
    public FuzzyAnchorFilterResult shouldKeepWord(CharSequence word, AnchorSet anchors, boolean addMatchedAnchors) {
        return this.runFilter(word, anchors, addMatchedAnchors);
    }

    private FuzzyAnchorFilterResult runFilter(CharSequence word, AnchorSet anchors, boolean addMatchedAnchors) {
        // Built only when matched anchors are requested, using the default type and an empty set.
        // The word must not be empty, or charAt(0) throws. For "cat" the edge anchors are (0,'c')
        // and (2,'t').
        IndexedSeq edgeAnchors = addMatchedAnchors ? (IndexedSeq) package$.MODULE$.IndexedSeq().apply(Predef$.MODULE$.wrapRefArray((Object[]) new Anchor[]{new Anchor(0, word.charAt(0), Anchor$.MODULE$.apply$default$3(), Anchor$.MODULE$.apply$default$4()), new Anchor(word.length() - 1, word.charAt(word.length() - 1), Anchor$.MODULE$.apply$default$3(), Anchor$.MODULE$.apply$default$4())})) : package$.MODULE$.Vector().empty();
        Object result;
        // Checked before the anchor count, so a one-letter word is rejected even when there are
        // fewer than three anchors.
        if (word.length() == 1) {
            result = new FuzzyAnchorFilterResult(false, 0, 0, edgeAnchors);
        } else if (anchors.length() < 3) {
            result = new FuzzyAnchorFilterResult(true, 0, 0, edgeAnchors);
        } else {
            // The first and last anchors are covered by the edge anchors, so only the middle ones are checked
            FuzzyAnchorFilterResult mediumResult = this.innerFilter.shouldKeepWord(word, anchors.withoutFirstAndLast(), addMatchedAnchors, true);
            // When the inner filter keeps the word, its fuzzy and missing counts are carried over
            // and the edge anchors are appended after its anchors. When it rejects the word, its
            // result is returned unchanged, without edge anchors.
            result = mediumResult.shouldKeep() ? new FuzzyAnchorFilterResult(true, mediumResult.amountOfFuzzyAnchorsInMiddle(), mediumResult.amountOfMissingAnchors(), addMatchedAnchors ? (IndexedSeq) mediumResult.allAnchors().$plus$plus(edgeAnchors, IndexedSeq$.MODULE$.canBuildFrom()) : package$.MODULE$.Vector().empty()) : mediumResult;
        }

        return (FuzzyAnchorFilterResult) result;
    }

    public FirstAndLastFuzzyAnchorFilter(IFuzzyAnchorFilter innerFilter) {
        this.innerFilter = innerFilter;
        IFirstLastFuzzyAnchorFilter$class.$init$(this);
    }
}
