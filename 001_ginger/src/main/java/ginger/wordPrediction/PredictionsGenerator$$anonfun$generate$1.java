package ginger.wordPrediction;

import scala.cc;
import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.df;
import scala.e.a_2;

/**
 * Cache computation: trims the context to the n-gram window and starts the back-off with no
 * exclusions.
 */
public final
class PredictionsGenerator$$anonfun$generate$1 extends a_2 implements df
{
    @Override
    public final ap apply()
    {
        // Keeps the last largestNgramLength - 1 words. For example, a length of 3 keeps 2 context
        // words.
        ao ngramWords = this.context$1.j_().b_(this.$outer.ginger$wordPrediction$PredictionsGenerator$$largestNgramLength - 1).toList();
        // The back-off starts with an empty exclusion set.
        return this.$outer.ginger$wordPrediction$PredictionsGenerator$$generateRecursive(ngramWords, this.numOfResults$1, (bz)cc.a.c().a(bs.a));
    }

    public PredictionsGenerator$$anonfun$generate$1(PredictionsGenerator $outer, ap context$1, int numOfResults$1)
    {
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
    private final ap context$1;
    private final int numOfResults$1;
}
