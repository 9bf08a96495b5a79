package ginger.wordPrediction;

import ginger.text.BufferDefaults;
import ginger.text.TimedCache;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.bu;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.c.bz;
import scala.collection.ek;
import scala.collection.ig;

/**
 * Next-word predictions from an n-gram context, backing off to shorter contexts until enough
 * results exist.
 */
public
class PredictionsGenerator implements IPredictionsGenerator
{
    private final ITopPredictionsGenerator topPredictionsGenerator;
    public final int ginger$wordPrediction$PredictionsGenerator$$largestNgramLength;


    @Override
    public
    ap generate(ap contextWords, int numOfResults, PredictionContext predictionContext)
    {
        // TimedCache computes on every call; "PredictionsGenerator" only names its timing total.
        return (ap) TimedCache.instance.getOrCompute("PredictionsGenerator", new PredictionsGenerator$$anonfun$generate$1(this, contextWords, numOfResults));
    }

    // Falls back to a shorter context, excluding texts already suggested
    public
    ap ginger$wordPrediction$PredictionsGenerator$$generateRecursive(final ek ngramWords, final int numOfResults, bz previousSuggestions)
    {
        // Stops when no results are still needed, or when the context is exhausted.
        if(numOfResults == 0)
        {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }
        else
        {
            if(ngramWords.size() == 0)
            {
                return BufferDefaults.INSTANCE.getEmptyBuffer();
            }
            else
            {
                // previousSuggestions is passed so this level skips texts already suggested by a
                // longer context.
                ap currentSuggestions = this.topPredictionsGenerator.generate(numOfResults, ngramWords, bu.a, previousSuggestions.toSet());
                // The shortfall is the number still needed. For example, 5 wanted and 3 found asks
                // the shorter context for 2.
                int additionalNumOfResults = numOfResults - currentSuggestions.length();
                // Drops the first context word and recurses. The exclusion set passed on holds
                // this level's texts together with earlier ones.
                return (ap) currentSuggestions.$plus$plus(
                        ginger$wordPrediction$PredictionsGenerator$$generateRecursive((ek) ngramWords.tail(), additionalNumOfResults, (bz) ((ig) currentSuggestions.map(new PredictionsGenerator$$anonfun$ginger$wordPrediction$PredictionsGenerator$$generateRecursive$1(this), aq.a.c()))
                                .toSet().$plus$plus(previousSuggestions)), aq.a.c());
            }
        }
    }


    public
    PredictionsGenerator(ITopPredictionsGenerator topPredictionsGenerator, int largestNgramLength)
    {
        this.topPredictionsGenerator = topPredictionsGenerator;
        this.ginger$wordPrediction$PredictionsGenerator$$largestNgramLength = largestNgramLength;
        IPredictionsGenerator$class.$init$(this);
    }
}
