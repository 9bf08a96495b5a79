/*
 * Produces next-word predictions from the preceding words. generate trims the context to fit the
 * largest n-gram and runs generateRecursive through TimedCache. generateRecursive queries the
 * top-predictions generator with the remaining context, then with ever shorter suffixes, until the
 * requested count is used up or no words remain. Texts returned at earlier levels are passed as
 * exclusions to later levels, so results from longer contexts come first.
 */
package ginger.wordPrediction;

import ginger.text.BufferDefaults;
import ginger.text.TimedCache;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.None$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.Set;
import scala.collection.Seq;
import scala.collection.TraversableOnce;

public
class PredictionsGenerator implements IPredictionsGenerator
{
    private final ITopPredictionsGenerator topPredictionsGenerator;
    /**
     * This field is public so the deferred generate function can read it. The context is cut to
     * this value minus one words.
     */
    public final int ginger$wordPrediction$PredictionsGenerator$$largestNgramLength;


    @Override
    public
    IndexedSeq generate(IndexedSeq contextWords, int numOfResults, PredictionContext predictionContext)
    {
        // TimedCache computes on every call; "PredictionsGenerator" only names its timing total.
        return (IndexedSeq) TimedCache.instance.getOrCompute("PredictionsGenerator", new PredictionsGenerator$$anonfun$generate$1(this, contextWords, numOfResults));
    }

    // Falls back to a shorter context, excluding texts already suggested
    public
    IndexedSeq ginger$wordPrediction$PredictionsGenerator$$generateRecursive(final Seq ngramWords, final int numOfResults, Set previousSuggestions)
    {
        // The recursion stops once the requested count is used up. Each deeper level asks for what
        // earlier levels did not supply.
        if(numOfResults == 0)
        {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }
        else
        {
            // No remaining context also ends the recursion, so a context of n words leads to at
            // most n calls to the top-predictions generator.
            if(ngramWords.size() == 0)
            {
                return BufferDefaults.INSTANCE.getEmptyBuffer();
            }
            else
            {
                // None$ fills the third argument, and the texts returned so far are passed as a
                // set of exclusions.
                IndexedSeq currentSuggestions = this.topPredictionsGenerator.generate(numOfResults, ngramWords, None$.MODULE$, previousSuggestions.toSet());
                // Example: asking for 5 with context [want, to], if [want, to] yields 3 texts, the
                // next call asks [to] for 2 while excluding those 3.
                int additionalNumOfResults = numOfResults - currentSuggestions.length();
                // Drops the first context word and recurses. The exclusion set passed on holds
                // this level's texts together with earlier ones.
                return (IndexedSeq) currentSuggestions.$plus$plus(
                        ginger$wordPrediction$PredictionsGenerator$$generateRecursive((Seq) ngramWords.tail(), additionalNumOfResults, (Set) ((TraversableOnce) currentSuggestions.map(new PredictionsGenerator$$anonfun$ginger$wordPrediction$PredictionsGenerator$$generateRecursive$1(this), IndexedSeq$.MODULE$.canBuildFrom()))
                                .toSet().$plus$plus(previousSuggestions)), IndexedSeq$.MODULE$.canBuildFrom());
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
