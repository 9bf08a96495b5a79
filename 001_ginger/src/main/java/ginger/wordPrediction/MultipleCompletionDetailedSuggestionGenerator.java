/*
 * Combines several completion generators behind one interface. generate calls each generator in
 * array order with identical arguments, producing one IndexedSeq per generator. It then hands that
 * array of sequences to CollectionBridge to be flattened into a single sequence.
 */
package ginger.wordPrediction;

import ginger.text.CollectionBridge;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.Array$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.reflect.ClassTag$;

public
class MultipleCompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator
{

    /**
     * The array order sets the order in which the generators are called.
     */
    private final ICompletionDetailedSuggestionGenerator[] generators;

    public
    MultipleCompletionDetailedSuggestionGenerator(ICompletionDetailedSuggestionGenerator[] generators)
    {
        this.generators = generators;
        ICompletionDetailedSuggestionGenerator$class.$init$(this);
    }

    @Override
    public
    IndexedSeq generate(IndexedSeq wordsToComplete, List contextWords, int numOfResults, PredictionContext predictionContext)
    {
        // Maps the array to a typed IndexedSeq array; the ClassTag is needed to build that array.
        // The result is wrapped as a Scala sequence and flattened. If generators is empty, no
        // generator is called.
        return CollectionBridge.INSTANCE.flatten(
                Predef$.MODULE$.wrapRefArray((Object[]) (IndexedSeq[]) Predef$.MODULE$.refArrayOps((Object[]) generators).map(
                        new MultipleCompletionDetailedSuggestionGenerator$$anonfun$1(this, wordsToComplete, contextWords, numOfResults, predictionContext),
                        Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.apply(IndexedSeq.class))
                        )
                )
        );
    }

    /**
     * Supplies the default fourth argument of generate for Scala callers that leave out
     * predictionContext.
     */
    @Override
    public
    PredictionContext generate$default$4()
    {
        return PredictionContext.Default;
    }

}
