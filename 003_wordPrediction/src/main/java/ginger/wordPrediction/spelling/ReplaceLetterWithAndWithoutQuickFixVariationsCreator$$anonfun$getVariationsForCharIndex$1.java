/*
 * Tries one related-letter replacement at a fixed position of a prefix and adds up to two
 * variations to a result buffer. The prefix, character index, buffer and first-in-sentence flag
 * all come from its constructor, and each call appends to that same buffer.
 */
package ginger.wordPrediction.spelling;

import ginger.b.j;

import scala.Option;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1 extends AbstractFunction1 implements Serializable {
    private final ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer;
    private final j prefix;
    private final int charIndex;
    private final ArrayBuffer result;
    private final boolean isFirstInSentence;

    public ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1(ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer, j prefix, int charIndex, ArrayBuffer result, boolean isFirstInSentence) {
        this.outer = outer;
        this.prefix = prefix;
        this.charIndex = charIndex;
        this.result = result;
        this.isFirstInSentence = isFirstInSentence;
    }

    public final Object apply(RelatedLetter letter) {
        // prefix.a is called with the index and letter.to() before both checks below, and both
        // checks then read this same prefix object.
        this.prefix.a(this.charIndex, letter.to());
        if(this.outer.ginger$wordPrediction$spelling$ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(this.prefix, this.isFirstInSentence)) {
            // The score of the variation is the proximityScore of the relation that supplied the
            // letter.
            this.result.$plus$eq(new PrefixVariation(this.prefix.toString(), letter.proximityScore()));
        }
        // The quick-fix lookup runs whether or not the vocabulary test passed, so one letter can
        // add two variations, the prefix text and its quick fix, both with the same score.
        Option quickFix = this.outer.ginger$wordPrediction$spelling$ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$quickFixes.getQuickFix(this.prefix);
        return quickFix.nonEmpty()?this.result.$plus$eq(new PrefixVariation((String)quickFix.get(), letter.proximityScore())):BoxedUnit.UNIT;
    }

    public final Object apply(Object v1) {
        return this.apply((RelatedLetter)v1);
    }
}
