package ginger.wordPrediction.swipe;

import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.dw;

public class FirstAndLastFuzzyAnchorFilter  implements IFirstLastFuzzyAnchorFilter {
    private final IFuzzyAnchorFilter innerFilter;

    @Override
    public FuzzyAnchorFilterResult shouldKeepWord(CharSequence word, AnchorSet anchors, boolean addMatchedAnchors) {
        return this.runFilter(word, anchors, addMatchedAnchors);
    }

    private FuzzyAnchorFilterResult runFilter(CharSequence word, AnchorSet anchors, boolean addMatchedAnchors) {
        // Edge anchors are built only when addMatchedAnchors is set; charAt(0) makes an empty word
        // throw here.
        ap edgeAnchors = addMatchedAnchors ? (ap) dw.a.b().a(cc.a.a((Object[]) new Anchor[]{new Anchor(0, word.charAt(0), Anchor$.MODULE$.apply$default$3(), Anchor$.MODULE$.apply$default$4()), new Anchor(word.length() - 1, word.charAt(word.length() - 1), Anchor$.MODULE$.apply$default$3(), Anchor$.MODULE$.apply$default$4())})) : dw.a.c().f();
        Object result;
        // One-letter words are always rejected; with fewer than 3 anchors there is no middle, so
        // the word is kept with zero counts.
        if (word.length() == 1) {
            result = new FuzzyAnchorFilterResult(false, 0, 0, edgeAnchors);
        } else if (anchors.length() < 3) {
            result = new FuzzyAnchorFilterResult(true, 0, 0, edgeAnchors);
        } else {
            // The first and last anchors are covered by the edge anchors, so only the middle ones are checked
            FuzzyAnchorFilterResult mediumResult = this.innerFilter.shouldKeepWord(word, anchors.withoutFirstAndLast(), addMatchedAnchors, true);
            // A kept result carries the inner counts plus the edge anchors; a rejected inner
            // result is returned unchanged.
            result = mediumResult.shouldKeep() ? new FuzzyAnchorFilterResult(true, mediumResult.amountOfFuzzyAnchorsInMiddle(), mediumResult.amountOfMissingAnchors(), addMatchedAnchors ? (ap) mediumResult.allAnchors().$plus$plus(edgeAnchors, aq.a.c()) : dw.a.c().f()) : mediumResult;
        }

        return (FuzzyAnchorFilterResult) result;
    }

    public FirstAndLastFuzzyAnchorFilter(IFuzzyAnchorFilter innerFilter) {
        this.innerFilter = innerFilter;
        IFirstLastFuzzyAnchorFilter$class.$init$(this);
    }
}
