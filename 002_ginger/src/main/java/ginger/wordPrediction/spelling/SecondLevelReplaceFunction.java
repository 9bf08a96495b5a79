/*
 * Callback run for each keyboard neighbor at a second index, after FirstLevelReplaceFunction has
 * replaced an earlier letter in the shared text builder. It writes the neighbor, checks the whole
 * text against the vocabulary, and adds accepted words to the shared set.
 */
package ginger.wordPrediction.spelling;

import ginger.support.CharArrayBuilder;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class SecondLevelReplaceFunction extends AbstractFunction1 implements Serializable {
    private final MultipleReplaceLetterVariationsCreator $outer;
    private final CharArrayBuilder text$2;
    private final RelatedLetter firstNeighbor$2;
    private final int second$2;
    private final HashSet setBuilder$3;

    public SecondLevelReplaceFunction(MultipleReplaceLetterVariationsCreator $outer, CharArrayBuilder text$2, RelatedLetter firstNeighbor$2, int second$2, HashSet setBuilder$3) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.text$2 = text$2;
            this.firstNeighbor$2 = firstNeighbor$2;
            this.second$2 = second$2;
            this.setBuilder$3 = setBuilder$3;
        }
    }

    /**
     * The score is the product of both proximity scores, so 0.5 and 0.4 give 0.2. The character is
     * not restored here; addVariationsForSecondLevelIndex restores it after all neighbors. The
     * returned boxed boolean or Unit is ignored by foreach.
     */
    public final Object apply(RelatedLetter secondNeighbor) {
        this.text$2.setCharAt(this.second$2, secondNeighbor.to());
        return this.$outer.vocabulary.isInVocabularyIgnoreAccents(this.text$2)
                ? BoxesRunTime.boxToBoolean(this.setBuilder$3.add(new PrefixVariation(this.text$2.toString(), this.firstNeighbor$2.proximityScore() * secondNeighbor.proximityScore())))
                : BoxedUnit.UNIT;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((RelatedLetter) v1);
    }
}
