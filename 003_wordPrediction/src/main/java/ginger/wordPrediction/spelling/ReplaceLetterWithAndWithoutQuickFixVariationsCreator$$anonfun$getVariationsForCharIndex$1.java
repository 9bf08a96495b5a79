package ginger.wordPrediction.spelling;

import ginger.b.j;

import scala.bw;
import scala.collection.d.f;
import scala.df;
import scala.e.g;
import scala.e.t;

public final class ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1 extends g implements df {
    private final ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer;
    private final j prefix;
    private final int charIndex;
    private final f result;
    private final boolean isFirstInSentence;

    public ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$anonfun$getVariationsForCharIndex$1(ReplaceLetterWithAndWithoutQuickFixVariationsCreator outer, j prefix, int charIndex, f result, boolean isFirstInSentence) {
        this.outer = outer;
        this.prefix = prefix;
        this.charIndex = charIndex;
        this.result = result;
        this.isFirstInSentence = isFirstInSentence;
    }

    /**
     * This mutates the shared prefix buffer in place, so each call leaves the replacement letter
     * in it. The vocabulary hit and the quick fix can each add a variation, and both get the
     * letter's proximity score.
     */
    public final Object apply(RelatedLetter letter) {
        this.prefix.a(this.charIndex, letter.to());
        if(this.outer.ginger$wordPrediction$spelling$ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(this.prefix, this.isFirstInSentence)) {
            this.result.d(new PrefixVariation(this.prefix.toString(), letter.proximityScore()));
        }
        bw quickFix = this.outer.ginger$wordPrediction$spelling$ReplaceLetterWithAndWithoutQuickFixVariationsCreator$$quickFixes.getQuickFix(this.prefix);
        return quickFix.d()?this.result.d(new PrefixVariation((String)quickFix.c(), letter.proximityScore())):t.a;
    }

    public final Object apply(Object v1) {
        return this.apply((RelatedLetter)v1);
    }
}
