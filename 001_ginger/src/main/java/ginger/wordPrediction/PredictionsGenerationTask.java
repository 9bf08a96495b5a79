/*
 * Argument-free task that asks the outer predictions generator for numOfResults predictions from
 * the tail of the context. It passes an empty immutable Set as the third argument to the
 * generator's recursive method.
 */
package ginger.wordPrediction;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class PredictionsGenerationTask extends AbstractFunction0 implements Serializable {
    private final PredictionsGenerator outer;
    private final IndexedSeq context;
    private final int numOfResults;

    public PredictionsGenerationTask(PredictionsGenerator outer, IndexedSeq context, int numOfResults) {
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
        this.context = context;
        this.numOfResults = numOfResults;
    }

    @Override
    public final IndexedSeq apply() {
        // takeRight keeps at most largestNgramLength - 1 trailing words. For example, with largest
        // length 3 and context [a, b, c, d], the list passed is [c, d]. A shorter context is
        // passed whole.
        return this.outer.ginger$wordPrediction$PredictionsGenerator$$generateRecursive(this.context.view().takeRight(this.outer.ginger$wordPrediction$PredictionsGenerator$$largestNgramLength - 1).toList(), this.numOfResults, (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$));
    }
}
