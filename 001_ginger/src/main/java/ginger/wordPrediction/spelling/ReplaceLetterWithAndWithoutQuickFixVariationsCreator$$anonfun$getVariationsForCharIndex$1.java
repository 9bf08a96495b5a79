/*
 * Produces spelling variations for one character position by swapping in each related letter and
 * keeping vocabulary prefixes and quick fixes. One instance serves a single position: the mutable
 * prefix buffer and the result list are shared, so each call writes into the same buffer and adds
 * to the same list.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import scala.Option;
import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1 extends AbstractFunction1 implements Serializable {
    private final ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer;
    /**
     * Edited in place by every call, so after iteration it holds the last related letter tried,
     * not the caller's original text.
     */
    private final GrowableCharBuffer prefix;
    private final int charIndex;
    /**
     * Collects PrefixVariation entries across every call made on this instance.
     */
    private final ArrayBuffer result;
    private final boolean isFirstInSentence;
    
    public ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1(ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer,
            GrowableCharBuffer prefix, int charIndex, ArrayBuffer result, boolean isFirstInSentence) {
        this.outer = outer;
        this.prefix = prefix;
        this.charIndex = charIndex;
        this.result = result;
        this.isFirstInSentence = isFirstInSentence;
    }

    /**
     * A single related letter can add zero, one or two variations, each carrying the letter's
     * proximity score.
     */
    public final Object apply(RelatedLetter n) {
        // Example: prefix hrl, charIndex 1 and n.to() equal to e make the buffer hel before the
        // two lookups below.
        prefix.setCharAt(charIndex, n.to());
        
        Object returnValue;
        // The vocabulary check ignores accents and is told whether the word starts a sentence.
        if (outer.vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(prefix, isFirstInSentence)) {
            // The buffer's current text is stored as a String, so later edits to the buffer are
            // not seen in this entry.
            PrefixVariation prefixVar = new PrefixVariation(prefix.toString(), n.proximityScore());
            returnValue = result.$plus$eq(prefixVar);
        } else {
            returnValue = BoxedUnit.UNIT;
        }
        
        // Quick fixes are looked up on the same edited prefix whether or not the vocabulary check
        // passed, so a non-word prefix can still produce a corrected variation.
        Option correction = outer.quickFixes.getQuickFix(prefix);
        if (correction.nonEmpty()) {
            PrefixVariation prefixVar = new PrefixVariation((String)correction.get(), n.proximityScore());
            returnValue = result.$plus$eq(prefixVar);
        } else {
            returnValue = BoxedUnit.UNIT;
        }

        // Only the second step's value is returned; results reach the caller through the shared
        // list.
        return returnValue;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((RelatedLetter)v1);
    }

}
