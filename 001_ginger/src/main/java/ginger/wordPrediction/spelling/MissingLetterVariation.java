/*
 * Tries one candidate letter at a fixed position of a shared character buffer and, when the
 * vocabulary accepts the resulting text as a prefix with accents ignored, appends a
 * PrefixVariation carrying the letter's similarity to a shared results buffer.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MissingLetterVariation extends AbstractFunction1 implements Serializable {
    private final AddLetterVariationCreator creator;
    private final int charIndex;
    private final boolean isFirstInSentence;
    private final ArrayBuffer results;
    private final GrowableCharBuffer sb;

    @Override
    public final Object apply(Object v1) {
        return this.apply((MissingLetter)v1);
    }

    public final Object apply(MissingLetter l) {
        // The slot after charIndex is overwritten in place, so each letter replaces the previous
        // candidate without the text being rebuilt.
        this.sb.setCharAt(this.charIndex + 1, l.letter());
        // A rejected prefix adds nothing and returns Unit.
        return !this.creator.vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(this.sb, this.isFirstInSentence)?BoxedUnit.UNIT:this.results.$plus$eq(new PrefixVariation(this.sb.toString(), l.similarity()));
    }

    public MissingLetterVariation(AddLetterVariationCreator $outer, int charIndex, boolean isFirstInSentence, ArrayBuffer results, GrowableCharBuffer sb) {
        if($outer == null) {
            throw null;
        } else {
            this.creator = $outer;
            this.charIndex = charIndex;
            this.isFirstInSentence = isFirstInSentence;
            this.results = results;
            this.sb = sb;
        }
    }
}
