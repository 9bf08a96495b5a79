/*
 * Per-neighbor step of the first substitution level in MultipleReplaceLetterVariationsCreator. For
 * each keyboard-related letter of the character at charIndex, it writes that letter into both
 * shared buffers at charIndex and hands off to addVariationsForNeighbor, which tries second
 * substitutions further right. The buffers are shared across all neighbors and changed in place,
 * and getVariations puts the original character back after the loop.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import java.util.HashSet;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class FirstLevelReplacement extends AbstractFunction1
    implements Serializable {
    private final MultipleReplaceLetterVariationsCreator creator;
    private final String prefixText;
    private final HashSet setBuilder;
    private final int charIndex;
    private final GrowableCharBuffer textStringBuilder;
    private final GrowableCharBuffer prefixStringBuilder;

    public FirstLevelReplacement(MultipleReplaceLetterVariationsCreator creator,
                                 String prefixText, HashSet setBuilder, int charIndex,
                                 GrowableCharBuffer textStringBuilder,
                                 GrowableCharBuffer prefixStringBuilder) {
        super();
        this.creator = creator;
        this.prefixText = prefixText;
        this.setBuilder = setBuilder;
        this.charIndex = charIndex;
        this.textStringBuilder = textStringBuilder;
        this.prefixStringBuilder = prefixStringBuilder;
    }

    @Override
    public final Object apply(Object v1) {
        apply((RelatedLetter)v1);
        return BoxedUnit.UNIT;
    }

    /**
     * Both buffers need the neighbor. textStringBuilder is the candidate checked as a whole word,
     * and prefixStringBuilder is checked as a prefix to cut the search short. Neither write is
     * undone here, so the next neighbor simply overwrites position charIndex.
     */
    public final void apply(RelatedLetter n) {
        this.textStringBuilder.setCharAt(this.charIndex, n.to());
        this.prefixStringBuilder.setCharAt(this.charIndex, n.to());
        this.creator.addVariationsForNeighbor(this.prefixText, this.setBuilder,
                                             this.charIndex, this.textStringBuilder,
                                             this.prefixStringBuilder, n);
    }
}
