/*
 * Callback run for each second-level neighbor letter. It writes the neighbor into the shared text
 * buffer at position second. When the resulting text passes the vocabulary's accent-insensitive
 * check, it adds to the shared set a PrefixVariation scored by the product of both neighbors'
 * proximity scores.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class MultipleReplaceLetterVariationsCreator$$anonfun$addVariationsForSecondLevelIndex$1 extends AbstractFunction1 implements Serializable {

    public MultipleReplaceLetterVariationsCreator$$anonfun$addVariationsForSecondLevelIndex$1(MultipleReplaceLetterVariationsCreator outer1, GrowableCharBuffer text1, RelatedLetter firstNeighbor1, int second1, HashSet set1) {
        super();
        if (outer1 == null) throw null;
        outer = outer1;
        text = text1;
        firstNeighbor = firstNeighbor1;
        second = second1;
        set = set1;
    }

    public final Object apply(RelatedLetter secondNeighbor) {
        // The shared buffer is changed in place and not restored here, so putting back the letter
        // at second is left to the caller.
        text.setCharAt(second, secondNeighbor.to());
        // Example: proximity scores 0.8 and 0.5 give a variation score of 0.4; an equal variation
        // already in the set makes add return false and leaves the set unchanged.
        return outer.vocabulary.isInVocabularyIgnoreAccents(text) ? BoxesRunTime.boxToBoolean(set.add(new PrefixVariation(text.toString(), firstNeighbor.proximityScore() * secondNeighbor.proximityScore()))) : BoxedUnit.UNIT;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((RelatedLetter) v1);
    }

    private final MultipleReplaceLetterVariationsCreator outer;
    private final GrowableCharBuffer text;
    private final RelatedLetter firstNeighbor;
    private final int second;
    private final HashSet set;
}
