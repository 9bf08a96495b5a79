/*
 * Turns each replacement candidate into a tuple of its ranking signals, wrapped as a Scala
 * one-argument function that belongs to OriginalsCompletionCandidateSelector.getTopCandidates.
 */
package ginger.wordPrediction.spelling;

import ginger.util.TextUtils;

import scala.Serializable;
import scala.Tuple2$mcII$sp;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$1 extends AbstractFunction1 implements Serializable {
    public OriginalsCompletionCandidateSelector$$anonfun$getTopCandidates$1(OriginalsCompletionCandidateSelector outer) {}

    @Override
    public final Object apply(Object v1) {
        return apply((ReplacementCandidate) v1);
    }

    /**
     * Values are read from the candidate's suggestion in a fixed order: quick-fix flag, n-gram
     * order, personal-vocabulary flag, an exact-and-unaccented flag, then frequency.
     */
    public final Tuple2$mcII$sp apply(ReplacementCandidate c) {
        // The fourth value is true only when both conditions hold: for example, a candidate with
        // zero extra characters and plain text gives true, while one accented letter gives false.
        return new Tuple2$mcII$sp(BoxesRunTime.boxToBoolean(c.suggestionCandidate().quickFix()), BoxesRunTime.boxToInteger(c.suggestionCandidate().ngramOrder()), BoxesRunTime.boxToBoolean(c.suggestionCandidate().fromPersonalVocab()), BoxesRunTime.boxToLong(c.numOfAdditionalCharacters() == 0 && !TextUtils.MODULE$.containsAccents(c.text())), BoxesRunTime.boxToInteger(c.suggestionCandidate().frequency()));
    }
}
