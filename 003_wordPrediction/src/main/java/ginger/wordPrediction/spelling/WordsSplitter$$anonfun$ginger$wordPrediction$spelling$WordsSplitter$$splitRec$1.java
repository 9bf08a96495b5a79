/*
 * Runs one split position for splitRec: the text is cut at the given index, and each word option
 * from the spacing creator for the two halves is passed to the per-option handler. Along with the
 * text, it carries the already-split words, the context and the results buffer, which the nested
 * functions read through its public fields.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1 extends AbstractFunction1$mcVI$sp implements Serializable {
    private final WordsSplitter $outer;
    private final String textToSplit$1;
    public final IndexedSeq alreadySplitWords$1;
    public final List context$1;
    /**
     * Shared by every level of the recursion and appended to by the nested functions; nothing here
     * clears it.
     */
    public final ArrayBuffer results$1;

    public WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1(WordsSplitter wordsSplitter, String textToSplit, IndexedSeq alreadySplitWords, List context, ArrayBuffer results) {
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
        apply(BoxesRunTime.unboxToInt(value));
        return BoxedUnit.UNIT;
    }

    public final void apply(int indexToSplit) {
        apply$mcVI$sp(indexToSplit);
    }

    @Override
    public void apply$mcVI$sp(int indexToSplit) {
        // The index must lie between 0 and the text length, or substring throws; for "inthe" and
        // index 2 the halves are "in" and "the".
        String prefix = this.textToSplit$1.substring(0, indexToSplit);
        String suffix = this.textToSplit$1.substring(indexToSplit);
        this.$outer.wordOptionsForSpacingCreator.create(prefix, suffix).foreach(new WordsSplitter$$anonfun$ginger$wordPrediction$spelling$WordsSplitter$$splitRec$1$$anonfun$apply$mcVI$sp$1(this));
    }

    public WordsSplitter ginger$wordPrediction$spelling$WordsSplitter$$anonfun$$$outer() {
        return this.$outer;
    }
}
