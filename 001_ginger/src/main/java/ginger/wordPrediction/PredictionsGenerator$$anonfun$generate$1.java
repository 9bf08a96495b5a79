/*
 * Deferred computation that PredictionsGenerator.generate hands to TimedCache. It keeps only the
 * last largestNgramLength minus one context words and starts the recursive prediction with an
 * empty exclusion set.
 */
package ginger.wordPrediction;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final
class PredictionsGenerator$$anonfun$generate$1 extends AbstractFunction0 implements Serializable
{
    @Override
    public final IndexedSeq apply()
    {
        // Example: with largestNgramLength 3 and context [I, want, to, go], ngramWords is [to,
        // go]. A shorter context is kept whole. A largest length of 1 leaves no words, so
        // generateRecursive returns empty.
        List ngramWords = this.context$1.view().takeRight(this.$outer.ginger$wordPrediction$PredictionsGenerator$$largestNgramLength - 1).toList();
        return this.$outer.ginger$wordPrediction$PredictionsGenerator$$generateRecursive(ngramWords, this.numOfResults$1, (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$));
    }

    public PredictionsGenerator$$anonfun$generate$1(PredictionsGenerator $outer, IndexedSeq context$1, int numOfResults$1)
    {
        // A null outer generator makes construction throw NullPointerException, because the
        // recursion runs on $outer.
        if (null == $outer)
        {
            throw null;
        } else
        {
            this.$outer = $outer;
            this.context$1 = context$1;
            this.numOfResults$1 = numOfResults$1;
            return;
        }
    }

    private final PredictionsGenerator $outer;
    private final IndexedSeq context$1;
    private final int numOfResults$1;
}
