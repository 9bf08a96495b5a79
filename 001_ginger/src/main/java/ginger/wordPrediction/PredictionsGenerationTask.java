package ginger.wordPrediction;

import scala.cc;
import scala.collection.ap;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.dd;
import scala.e.a_2;

/**
 * Runs generateRecursive on the last largestNgramLength - 1 context words with an empty exclusion
 * set.
 */
public final class PredictionsGenerationTask extends a_2 implements dd {
    private final PredictionsGenerator outer;
    private final ap context;
    private final int numOfResults;

    public PredictionsGenerationTask(PredictionsGenerator outer, ap context, int numOfResults) {
        if (outer == null) {
            throw null;
        }
        this.outer = outer;
        this.context = context;
        this.numOfResults = numOfResults;
    }

    @Override
    public final ap apply() {
        // With largestNgramLength 3, only the last two words of the context are used.
        return this.outer.ginger$wordPrediction$PredictionsGenerator$$generateRecursive(this.context.j_().b_(this.outer.ginger$wordPrediction$PredictionsGenerator$$largestNgramLength - 1).toList(), this.numOfResults, (bz) cc.a.c().a(bs.a));
    }
}
