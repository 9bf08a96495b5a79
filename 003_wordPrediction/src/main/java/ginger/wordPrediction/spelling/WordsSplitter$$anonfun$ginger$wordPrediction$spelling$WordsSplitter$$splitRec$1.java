package ginger.wordPrediction.spelling;

import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.d.f;
import scala.df;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/**
 * Handles one split position of textToSplit; collects every candidate into the shared results
 * buffer.
 */
public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 extends i implements df {
    private final WordsSplitter $outer;
    private final String textToSplit$1;
    public final ap alreadySplitWords$1;
    public final ao context$1;
    public final f results$1;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1(WordsSplitter wordsSplitter, String textToSplit, ap alreadySplitWords, ao context, f results) {
        if (wordsSplitter == null) {
            throw null;
        }
        this.$outer = wordsSplitter;
        this.textToSplit$1 = textToSplit;
        this.alreadySplitWords$1 = alreadySplitWords;
        this.context$1 = context;
        this.results$1 = results;
    }

    @Override
    public final Object apply(Object value) {
        apply(u.e(value));
        return t.a;
    }

    public final void apply(int indexToSplit) {
        apply$mcVI$sp(indexToSplit);
    }

    @Override
    public void apply$mcVI$sp(int indexToSplit) {
        // indexToSplit must lie between 0 and the text length or substring throws; for "goodday"
        // at 4, prefix "good" and suffix "day".
        String prefix = this.textToSplit$1.substring(0, indexToSplit);
        String suffix = this.textToSplit$1.substring(indexToSplit);
        // The creator may return several left/right word pairs for one split position; each is
        // handled in turn.
        this.$outer.wordOptionsForSpacingCreator.create(prefix, suffix).foreach(new WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1(this));
    }

    public WordsSplitter ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer() {
        return this.$outer;
    }
}
