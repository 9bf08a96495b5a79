/*
 * Returns the second element of a (prefix, word index, frequency) entry as an int;
 * PrefixTopWordsTruncator maps its sorted entries through it, so there the result is the word
 * index.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FrequencyOfEntry extends AbstractFunction1 implements Serializable {
    public FrequencyOfEntry(PrefixTopWordsTruncator outer) {
    }

    public final int apply(final Tuple3 entry) {
        return BoxesRunTime.unboxToInt(entry._2());
    }
    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToInteger(this.apply((Tuple3)value));
    }
}
