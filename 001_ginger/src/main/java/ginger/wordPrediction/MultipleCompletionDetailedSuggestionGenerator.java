package ginger.wordPrediction;

import ginger.text.CollectionBridge;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.b_2;
import scala.cc;
import scala.collection.ap;
import scala.collection.c.ao;
import scala.d.g;

/**
 * Fans one request out to every wrapped generator and joins their results in array order; it does
 * not dedupe, rank or trim, so the total may exceed numOfResults.
 */
public
class MultipleCompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator
{

    private final ICompletionDetailedSuggestionGenerator[] generators;

    public
    MultipleCompletionDetailedSuggestionGenerator(ICompletionDetailedSuggestionGenerator[] generators)
    {
        this.generators = generators;
        ICompletionDetailedSuggestionGenerator$class.$init$(this);
    }

    @Override
    public
    ap generate(ap wordsToComplete, ao contextWords, int numOfResults, PredictionContext predictionContext)
    {
        // Each generator gets the same arguments; results are concatenated in the order of the
        // generators array.
        return CollectionBridge.INSTANCE.flatten(
                cc.a.a((Object[]) (ap[]) cc.a.b((Object[]) generators).map(
                        new MultipleCompletionDetailedSuggestionGenerator$$anonfun$1(this, wordsToComplete, contextWords, numOfResults, predictionContext),
                        b_2.a.a(g.a.a(ap.class))
                        )
                )
        );
    }

    @Override
    public
    PredictionContext generate$default$4()
    {
        return PredictionContext.Default;
    }

}
