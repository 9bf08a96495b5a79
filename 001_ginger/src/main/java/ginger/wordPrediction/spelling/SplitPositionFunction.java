/*
 * Handles one cut position of a text: it splits the text at index n into a head and a tail, asks
 * the splitter's word-options creator for candidate word pairs for that cut, and hands each pair
 * to a WordOptionsFunction. The words split so far, the context and the results buffer are public
 * fields. The nested WordOptionsFunction and SuggestionResultFunction read them back, so every
 * callback in one recursion appends to the same buffer.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class SplitPositionFunction extends AbstractFunction1$mcVI$sp implements Serializable {
    private final WordsSplitter $outer;
    private final String textToSplit$1;
    public final IndexedSeq alreadySplitWords$1;
    public final List context$1;
    public final ArrayBuffer results$1;

    public SplitPositionFunction(WordsSplitter splitter, String textToSplit, IndexedSeq alreadySplitWords, List context, ArrayBuffer results) {
        super();
        // A null splitter raises a NullPointerException here, before any field is set, since every
        // later step reads the splitter's collaborators.
        if(splitter == null) {
            throw null;
        } else {
            this.$outer = splitter;
            this.textToSplit$1 = textToSplit;
            this.alreadySplitWords$1 = alreadySplitWords;
            this.context$1 = context;
            this.results$1 = results;
        }
    }

    @Override
    public final Object apply(Object value) {
                this.apply(BoxesRunTime.unboxToInt(value));
                return BoxedUnit.UNIT;
            }

    public final void apply(int n) {
        this.apply$mcVI$sp(n);
    }

    @Override
    public void apply$mcVI$sp(int n) {
        IWordOptionsForSplitCreator wordOptionsCreator = this.$outer.wordOptionsForSpacingCreator;
        // For text "goodday" and n 4, firstPart is "good" and secondPart is "day". Because
        // splitRec only passes 1 until the length, neither part is empty.
        String firstPart = this.textToSplit$1.substring(0, n);
        String secondPart = this.textToSplit$1.substring(n);
        wordOptionsCreator.create(firstPart, secondPart).foreach(new WordOptionsFunction(this));
    }

    public WordsSplitter splitter() {
        return $outer;
    }
}
