/*
 * Tries splitting the text at one index: the prefix becomes the word to split and the rest the
 * additional characters. Each option created for that pair is handed to a SplitOptionHandler that
 * receives this object. The already-split words, context and results buffer are public fields
 * carrying state for that handler.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class SplitRecAtIndex extends AbstractFunction1$mcVI$sp implements Serializable {
    private final/* synthetic */ WordsSplitter $outer;
    private final String textToSplit$1;
    public final IndexedSeq alreadySplitWords$1;
    public final List context$1;
    /**
     * The same buffer is used for every index this instance is applied to, so entries accumulate
     * across calls.
     */
    public final ArrayBuffer results$1;

    public SplitRecAtIndex(WordsSplitter $outer, String textToSplit, IndexedSeq alreadySplitWords, List context, ArrayBuffer results) {
        super();
        // A null splitter throws NullPointerException here rather than at first use.
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.textToSplit$1 = textToSplit;
        this.alreadySplitWords$1 = alreadySplitWords;
        this.context$1 = context;
        this.results$1 = results;
    }

    @Override
    public final Object apply(Object v1) {
        apply(BoxesRunTime.unboxToInt(v1));
        return BoxedUnit.UNIT;
    }

    public final void apply(int indexToSplit) {
        apply$mcVI$sp(indexToSplit);
    }

    @Override
    public void apply$mcVI$sp(int indexToSplit) {
        // For "cats" at index 1, wordToSplit is "c" and additionalChars is "ats"; index 0 gives an
        // empty word, the text's length gives an empty remainder, and indexes outside that range
        // throw StringIndexOutOfBoundsException.
        String wordToSplit = this.textToSplit$1.substring(0, indexToSplit);
        String additionalChars = this.textToSplit$1.substring(indexToSplit);

        // The returned options are only iterated with foreach, so any results come from the
        // handler's side effects.
        this.$outer.wordOptionsForSpacingCreator.create(wordToSplit, additionalChars).foreach(new SplitOptionHandler(this));
    }

    public WordsSplitter getOuter() {
        return $outer;
    }
}
