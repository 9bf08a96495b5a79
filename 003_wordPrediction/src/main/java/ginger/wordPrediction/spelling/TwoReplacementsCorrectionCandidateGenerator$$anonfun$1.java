/*
 * Maps each prefix variation to a correction candidate by delegating to the generator's
 * getCorrectionForVariation. It passes along the token, its lowercase text and the context list,
 * all captured when generate builds the pipeline.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.Token;

import scala.collection.immutable.List;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class TwoReplacementsCorrectionCandidateGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable {
    private final TwoReplacementsCorrectionCandidateGenerator $outer;
    private final Token tokenToReplace$1;
    private final String originalInLowerCase$1;
    private final List contextAsList$1;

    public TwoReplacementsCorrectionCandidateGenerator$$anonfun$1(TwoReplacementsCorrectionCandidateGenerator outer, Token tokenToReplace, String originalInLowerCase, List contextAsList) {
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        this.tokenToReplace$1 = tokenToReplace;
        this.originalInLowerCase$1 = originalInLowerCase;
        this.contextAsList$1 = contextAsList;
    }

    public final ReplacementCandidate apply(PrefixVariation v) {
        // The result is null when no suggestion exists for the variation; generate drops those
        // nulls with the filter that follows this map.
        return this.$outer.getCorrectionForVariation(this.contextAsList$1, this.originalInLowerCase$1, v, this.tokenToReplace$1);
    }

    @Override
    public final Object apply(Object v1) {
        return apply((PrefixVariation) v1);
    }
}
