/*
 * Callback run once for each keyboard neighbor of the character at one index of the prefix. It
 * carries the state that addVariationsForFirstLevelIndex shares with it: the original text, the
 * result set, the index and two mutable builders.
 */
package ginger.wordPrediction.spelling;

import ginger.support.CharArrayBuilder;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class FirstLevelReplaceFunction extends AbstractFunction1 implements Serializable {
    private final MultipleReplaceLetterVariationsCreator $outer;
    private final String prefixText$2;
    private final HashSet setBuilder$2;
    private final int charIndex$2;
    private final CharArrayBuilder textStringBuilder$2;
    private final CharArrayBuilder prefixStringBuilder$2;

    @Override
    public final Object apply(Object v1) {
        apply((RelatedLetter) v1);
        return BoxedUnit.UNIT;
    }

    /**
     * Writes the neighbor into both builders at charIndex, then lets addVariationsForNeighbor try
     * second replacements after it. Nothing is restored here, so each neighbor simply overwrites
     * the previous one. ReplaceLetterVariationsTask puts the original character back only after
     * every neighbor of that index is done. prefixStringBuilder ends at charIndex, so the
     * vocabulary check sees only the text up to the replaced letter.
     */
    public final void apply(RelatedLetter firstNeighbor) {
        this.textStringBuilder$2.setCharAt(this.charIndex$2, firstNeighbor.to());
        this.prefixStringBuilder$2.setCharAt(this.charIndex$2, firstNeighbor.to());
        this.$outer.addVariationsForNeighbor(this.prefixText$2, this.setBuilder$2, this.charIndex$2, this.textStringBuilder$2, this.prefixStringBuilder$2, firstNeighbor);
    }

    public FirstLevelReplaceFunction(MultipleReplaceLetterVariationsCreator $outer, String prefixText$2, HashSet setBuilder$2, int charIndex$2, CharArrayBuilder textStringBuilder$2, CharArrayBuilder prefixStringBuilder$2) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.prefixText$2 = prefixText$2;
            this.setBuilder$2 = setBuilder$2;
            this.charIndex$2 = charIndex$2;
            this.textStringBuilder$2 = textStringBuilder$2;
            this.prefixStringBuilder$2 = prefixStringBuilder$2;
        }
    }
}
