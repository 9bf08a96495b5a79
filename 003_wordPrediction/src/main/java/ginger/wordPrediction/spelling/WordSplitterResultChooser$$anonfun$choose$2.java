/*
 * Key for the minBy in choose over the zero-frequency results that fit the split limit: the word
 * count, so the candidate with the fewest words is the one returned.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WordSplitterResultChooser$$anonfun$choose$2 extends AbstractFunction1 implements Serializable {
    public WordSplitterResultChooser$$anonfun$choose$2(WordSplitterResultChooser $outer) {}

    public final int apply(WordSplitterResult wordSplitterResult) {
        return wordSplitterResult.words().size();
    }

    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToInteger(apply((WordSplitterResult) value));
    }
}
