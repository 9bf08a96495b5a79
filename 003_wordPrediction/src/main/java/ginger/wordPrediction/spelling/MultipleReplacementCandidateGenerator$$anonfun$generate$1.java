/*
 * Per-generator callback used by MultipleReplacementCandidateGenerator.generate. It runs one inner
 * generator with the same token, context, result count and prediction context. It then feeds each
 * returned candidate to a nested callback that merges it into allCandidates. Each instance
 * captures the arguments of a single generate call, so the collection it fills belongs to that
 * call.
 */
package ginger.wordPrediction.spelling;

import ginger.b.l;
import ginger.wordPrediction.Token;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MultipleReplacementCandidateGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable {

    public MultipleReplacementCandidateGenerator$$anonfun$generate$1(MultipleReplacementCandidateGenerator outer1, Token tokenToReplace1, IndexedSeq context1, int numOfResults1, PredictionContext predictionContext1, l allCandidates1) {
        super();
        if (outer1 == null) throw null;
        outer = outer1;
        tokenToReplace = tokenToReplace1;
        context = context1;
        numOfResults = numOfResults1;
        predictionContext = predictionContext1;
        allCandidates$1 = allCandidates1;
    }

    @Override
    public final Object apply(Object v1) {
        apply((IReplacementCandidateGenerator) v1);
        return BoxedUnit.UNIT;
    }

    public final void apply(IReplacementCandidateGenerator generator) {
        // numOfResults is passed to each inner generator unchanged; the merged collection is not
        // trimmed to it here.
        generator.generate(tokenToReplace, context, numOfResults, predictionContext)
                .foreach(new MultipleReplacementCandidateGenerator$$anonfun$generate$1$$anonfun$apply$1(this));
    }

    /**
     * Gives the nested per-candidate callback access to the top-level generator's ordering and
     * comparison rule.
     */
    public MultipleReplacementCandidateGenerator ginger$wordPrediction$spelling$MultipleReplacementCandidateGenerator$$anonfun$$$outer() {
        return outer;
    }

    private final MultipleReplacementCandidateGenerator outer;
    private final Token tokenToReplace;
    private final IndexedSeq context;
    private final int numOfResults;
    private final PredictionContext predictionContext;
    /**
     * Public so the nested callback can read and update the one collection that every inner
     * generator contributes to.
     */
    public final l allCandidates$1;
}
