/*
 * A one-argument function object applied to each IReplacementCandidateGenerator. It asks that
 * generator for candidates using the token, context, result count and prediction context captured
 * at construction, then hands every returned candidate to a nested function built with this
 * instance. allCandidates$1 is public, and an accessor returns the owning
 * MultipleReplacementCandidateGenerator, so code holding this instance, such as that nested
 * function, can reach both. The untyped apply returns BoxedUnit.UNIT because the work is done only
 * for its side effects.
 */
package ginger.wordPrediction.spelling;

import ginger.text.SortedBuffer;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MultipleReplacementCandidateGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable {

    private final MultipleReplacementCandidateGenerator $outer;
    private final Token tokenToReplace$1;
    private final IndexedSeq context$1;
    private final int numOfResults$1;
    private final PredictionContext predictionContext$1;
    public final SortedBuffer allCandidates$1;

    public MultipleReplacementCandidateGenerator$$anonfun$generate$1(MultipleReplacementCandidateGenerator outer,
	Token tokenToReplace,
	IndexedSeq context,
	int numOfResults,
	PredictionContext predictionContext,
	SortedBuffer allCandidates) {
	this.$outer = outer;
	this.tokenToReplace$1 = tokenToReplace;
	this.context$1 = context;
	this.numOfResults$1 = numOfResults;
	this.predictionContext$1 = predictionContext;
	this.allCandidates$1 = allCandidates;
    }

    @Override
    public final Object apply(Object v1) {
	apply((IReplacementCandidateGenerator) v1);
	return BoxedUnit.UNIT;
    }

    public final void apply(IReplacementCandidateGenerator generator) {
	IndexedSeq candidates = generator.generate(tokenToReplace$1, context$1, numOfResults$1, predictionContext$1);

	// The nested function holds this instance, so it sees the same captured state for each
	// candidate in the returned sequence.
	candidates.foreach(new MultipleReplacementCandidateGenerator$$anonfun$generate$1$$anonfun$apply$1(this));
    }

    public MultipleReplacementCandidateGenerator ginger$wordPrediction$spelling$MultipleReplacementCandidateGenerator$$anonfun$$$outer() {
	return $outer;
    }
}
