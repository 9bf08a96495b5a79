package ginger.wordPrediction.tokenization;

import scala.collection.c.bt;
import scala.dd;
import scala.e.g;
import scala.e.u;

/**
 * True when a range contains the offset of the current code point.
 */
public final class NoSplitRangeCheck extends g implements dd {
    private final int offset;

    public NoSplitRangeCheck( SentenceToWordsSplitter sentenceToWordsSplitter, int offset ) { this.offset = offset; }

    @Override
    public final Object apply( Object v1 ) { return u.a( apply( ( bt ) v1 ) ); }

    public final boolean apply( bt r ) { return r.l( offset ); }
}
