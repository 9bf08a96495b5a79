package ginger.wordPrediction.tokenization;

import scala.collection.c.bt;
import scala.dd;
import scala.e.g;
import scala.e.u;
import scala.e.v;

/**
 * True when a range contains the candidate punctuation index.
 */
public final class EosIndexCheck extends g implements dd {
    private final v possibleEosIndex;

    public EosIndexCheck( LastSentenceExtractor lastSentenceExtractor, v possibleEosIndex ) {
        this.possibleEosIndex = possibleEosIndex;
    }

    @Override
    public final Object apply( Object v1 ) { return u.a( apply( ( bt ) v1 ) ); }

    public final boolean apply( bt r ) { return r.l( possibleEosIndex.a ); }
}
