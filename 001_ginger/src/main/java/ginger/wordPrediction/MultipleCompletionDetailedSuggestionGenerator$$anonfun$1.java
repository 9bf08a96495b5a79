/*
 * Function object that asks one completion generator for suggestions, passing the four arguments
 * captured when it was built. MultipleCompletionDetailedSuggestionGenerator maps it over its
 * generator array, so every generator receives the same inputs.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final
class MultipleCompletionDetailedSuggestionGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable
{
    /**
     * This is the untyped entry point that the array map calls. The cast throws ClassCastException
     * for anything that is not an ICompletionDetailedSuggestionGenerator.
     */
    @Override
    public final Object apply(Object o)
    {
        return apply((ICompletionDetailedSuggestionGenerator) o);
    }

    public final IndexedSeq apply(ICompletionDetailedSuggestionGenerator generator)
    {
        return generator.generate(this.wordsToComplete$1, this.context$1, this.numOfResults$1, this.predictionContext$1);
    }

    /**
     * The $outer argument is not stored. Only the arguments of the generate call are kept.
     */
    public MultipleCompletionDetailedSuggestionGenerator$$anonfun$1(MultipleCompletionDetailedSuggestionGenerator $outer, IndexedSeq wordsToComplete$1, List context$1, int numOfResults$1, PredictionContext predictionContext$1)
    {
        this.wordsToComplete$1 = wordsToComplete$1;
        this.context$1 = context$1;
        this.numOfResults$1 = numOfResults$1;
        this.predictionContext$1 = predictionContext$1;
    }

    private final IndexedSeq wordsToComplete$1;

    private final List context$1;

    private final int numOfResults$1;

    private final PredictionContext predictionContext$1;
}
