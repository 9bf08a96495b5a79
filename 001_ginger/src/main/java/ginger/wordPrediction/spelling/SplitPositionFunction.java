package ginger.wordPrediction.spelling;

import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.d.f;
import scala.df;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/**
 * Splits the text at one position and hands each word pair from the options creator to the next
 * stage, sharing the same result buffer.
 */
public final class SplitPositionFunction extends i implements df {
    private final WordsSplitter $outer;
    private final String textToSplit$1;
    public final ap alreadySplitWords$1;
    public final ao context$1;
    public final f results$1;

    public SplitPositionFunction(WordsSplitter splitter, String textToSplit, ap alreadySplitWords, ao context, f results) {
        super();
        // A null splitter fails at once with a NullPointerException from throwing null.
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
                this.apply(u.e(value));
                return t.a;
            }

    public final void apply(int n) {
        this.apply$mcVI$sp(n);
    }

    @Override
    public void apply$mcVI$sp(int n) {
        IWordOptionsForSplitCreator wordOptionsCreator = this.$outer.wordOptionsForSpacingCreator;
        // For "abc" and n = 1 the parts are "a" and "bc"; n = 3 gives "abc" and "".
        String firstPart = this.textToSplit$1.substring(0, n);
        String secondPart = this.textToSplit$1.substring(n);
        wordOptionsCreator.create(firstPart, secondPart).foreach(new WordOptionsFunction(this));
    }

    public WordsSplitter splitter() {
        return $outer;
    }
}
