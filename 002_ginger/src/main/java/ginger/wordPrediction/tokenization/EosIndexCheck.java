/*
 * Predicate that LastSentenceExtractor uses to ask whether a range contains its loop's current
 * index. It holds the loop's IntRef rather than a copy, so each call reads the index as it is at
 * that moment.
 */
package ginger.wordPrediction.tokenization;

import scala.collection.immutable.Range;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;
import scala.runtime.IntRef;

public final class EosIndexCheck extends AbstractFunction1 implements Serializable {
    private final IntRef possibleEosIndex;

    public EosIndexCheck( LastSentenceExtractor lastSentenceExtractor, IntRef possibleEosIndex ) {
        this.possibleEosIndex = possibleEosIndex;
    }

    @Override
    public final Object apply( Object v1 ) { return BoxesRunTime.boxToBoolean( apply( ( Range ) v1 ) ); }

    public final boolean apply( Range r ) { return r.contains( possibleEosIndex.elem ); }
}
