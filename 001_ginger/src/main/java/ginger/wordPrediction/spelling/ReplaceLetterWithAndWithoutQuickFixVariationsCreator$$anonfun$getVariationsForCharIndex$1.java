package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import scala.bw;
import scala.collection.d.f;
import scala.dd;
import scala.e.g;
import scala.e.t;

public final class ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1 extends g implements dd {
    private final ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer;
    private final GrowableCharBuffer prefix;
    private final int charIndex;
    private final f result;
    private final boolean isFirstInSentence;
    
    public ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1(ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer,
            GrowableCharBuffer prefix, int charIndex, f result, boolean isFirstInSentence) {
        this.outer = outer;
        this.prefix = prefix;
        this.charIndex = charIndex;
        this.result = result;
        this.isFirstInSentence = isFirstInSentence;
    }

    /**
     * Mutates the shared prefix. The vocabulary check and the quick-fix check run independently,
     * so one replacement can add two variations. The returned value is ignored by foreach.
     */
    public final Object apply(RelatedLetter n) {
        prefix.setCharAt(charIndex, n.to());
        
        Object returnValue;
        if (outer.vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(prefix, isFirstInSentence)) {
            PrefixVariation prefixVar = new PrefixVariation(prefix.toString(), n.proximityScore());
            returnValue = result.d(prefixVar);
        } else {
            returnValue = t.a;
        }
        
        // The quick fix is looked up on the mutated text without lowercasing, and it keeps the
        // letter's proximity score.
        bw correction = outer.quickFixes.getQuickFix(prefix);
        if (correction.d()) {
            PrefixVariation prefixVar = new PrefixVariation((String)correction.c(), n.proximityScore());
            returnValue = result.d(prefixVar);
        } else {
            returnValue = t.a;
        }

        return returnValue;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((RelatedLetter)v1);
    }

}
