/*
 * Innermost step of the two-letter substitution search. It writes one related letter at position
 * second of the shared text buffer, which already carries the first substitution. When the
 * vocabulary knows the result as a word (ignoring accents), the text is recorded as a
 * PrefixVariation.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class SecondLevelReplacement extends AbstractFunction1
    implements Serializable {
    private final MultipleReplaceLetterVariationsCreator creator;
    private final GrowableCharBuffer text;
    private final RelatedLetter firstNeighbor;
    private final int second;
    private final HashSet setBuilder;

    public SecondLevelReplacement(MultipleReplaceLetterVariationsCreator creator,
                                  GrowableCharBuffer text, RelatedLetter firstNeighbor,
                                  int second, HashSet setBuilder) {
        super();
        this.creator = creator;
        this.text = text;
        this.firstNeighbor = firstNeighbor;
        this.second = second;
        this.setBuilder = setBuilder;
    }

    /**
     * The score is the product of both proximity scores, so 0.8 and 0.5 give 0.4. toString copies
     * the buffer's current text before later neighbors overwrite it. The original letter at second
     * is put back by the caller after all neighbors, not here.
     */
    public final Object apply(RelatedLetter secondNeighbor) {
        this.text.setCharAt(this.second, secondNeighbor.to());
        if (this.creator.vocabulary.isInVocabularyIgnoreAccents(this.text)) {
            boolean ret = this.setBuilder.add(
                new PrefixVariation(
                    this.text.toString(),
                    this.firstNeighbor.proximityScore() * secondNeighbor.proximityScore()));
            return BoxesRunTime.boxToBoolean(ret);
        } else {
            return BoxedUnit.UNIT;
        }
    }

    @Override
    public final Object apply(Object secondNeighbor) {
        return apply((RelatedLetter) secondNeighbor);
    }
}
