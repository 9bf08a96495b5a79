/*
 * Predicate that SentenceToWordsSplitter uses to test whether a no-split range from an email or
 * URL match covers the current offset. When any range does, a symbol at that offset doesn't split
 * the word.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.immutable.Range;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NoSplitRangeCheck extends AbstractFunction1 implements Serializable {
    private final int offset;

    public NoSplitRangeCheck( SentenceToWordsSplitter sentenceToWordsSplitter, int offset ) { this.offset = offset; }

    @Override
    public final Object apply( Object v1 ) { return BoxesRunTime.boxToBoolean( apply( ( Range ) v1 ) ); }

    public final boolean apply( Range r ) { return r.contains( offset ); }
}
