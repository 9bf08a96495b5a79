/*
 * A one-argument function object that maps each PrefixVariation to the completions the outer
 * CompletionCandidateGenerator builds for it. The token, context list, lowercased original, result
 * count and prediction context are fixed at construction and reused for every call. The untyped
 * apply casts its argument and hands it to the typed apply, which returns an Iterable.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.Iterable;
import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class CompletionCandidateGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable {

    private final CompletionCandidateGenerator $outer;
    private final Token tokenToReplace$1;
    private final int numOfResults$1;
    private final PredictionContext predictionContext$1;
    private final String originalInLowerCase$1;
    private final List contextAsList$1;

    public CompletionCandidateGenerator$$anonfun$generate$1(CompletionCandidateGenerator outer,
	Token tokenToReplace,
	int numOfResults,
	PredictionContext predictionContext,
	String originalInLowerCase,
	List contextAsList) {
	this.$outer = outer;
	this.tokenToReplace$1 = tokenToReplace;
	this.numOfResults$1 = numOfResults;
	this.predictionContext$1 = predictionContext;
	this.originalInLowerCase$1 = originalInLowerCase;
	this.contextAsList$1 = contextAsList;
    }

    @Override
    public final Object apply(Object v1) {
	// The cast throws ClassCastException if the element is not a PrefixVariation.
	return apply((PrefixVariation) v1);
    }

    public final Iterable apply(PrefixVariation variation) {
	// Every variation gets the same captured arguments, so results differ from call to call only
	// by the variation passed in.
	return $outer.createCompletionsForVariation(variation,
	    tokenToReplace$1, contextAsList$1, originalInLowerCase$1, numOfResults$1, predictionContext$1);
    }
}
