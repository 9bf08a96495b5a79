/*
 * Sort key for (prefix, word index, frequency) entries: the frequency with its sign flipped, so an
 * ascending sort puts the most frequent word first.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NegatedFrequencyOrdering extends AbstractFunction1 implements Serializable {
    public NegatedFrequencyOrdering(PrefixTopWordsTruncator outer) {
    }

    public final int apply(Tuple3 entry) {
        // For example, frequencies 5 and 9 give keys -5 and -9, so the entry with 9 sorts ahead.
        return -BoxesRunTime.unboxToInt(entry._3());
    }

    @Override
    public final Object apply(Object entry) {
        return BoxesRunTime.boxToInteger(this.apply((Tuple3)entry));
    }
}
