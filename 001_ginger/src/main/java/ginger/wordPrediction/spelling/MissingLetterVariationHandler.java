/*
 * Tries one candidate letter from IMissingLetters at a fixed slot of a shared buffer. If the
 * vocabulary accepts the resulting prefix, it appends a PrefixVariation scored with that letter's
 * similarity to the shared result list.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;

import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MissingLetterVariationHandler extends AbstractFunction1 implements Serializable {
    private final AddLetterVariationCreator $outer;
    private final int charIndex$1;
    private final boolean isFirstInSentence$5;
    private final ArrayBuffer results$1;
    private final GrowableCharBuffer sb$1;

    public final Object apply(MissingLetter ml) {
        // Overwrites the slot instead of rebuilding the string, so every candidate for the same
        // gap reuses one buffer; the vocabulary check reads the buffer as it stands at this
        // moment.
        this.sb$1.setCharAt(this.charIndex$1 + 1, ml.letter());
        // The buffer is copied into a String only when a match is kept, and foreach ignores the
        // returned value.
        return this.$outer.vocabulary.isPrefixInVocabularyIgnoreAccentUnsafe(this.sb$1, this.isFirstInSentence$5) ? this.results$1.$plus$eq(new PrefixVariation(this.sb$1.toString(), ml.similarity())) : BoxedUnit.UNIT;
    }

    @Override
    public final Object apply(Object o) {
        return apply((MissingLetter) o);
    }

    public MissingLetterVariationHandler(AddLetterVariationCreator $outer, int charIndex$1, boolean isFirstInSentence$5, ArrayBuffer results$1, GrowableCharBuffer sb$1) {
        super();
        this.$outer = $outer;
        this.charIndex$1 = charIndex$1;
        this.isFirstInSentence$5 = isFirstInSentence$5;
        this.results$1 = results$1;
        this.sb$1 = sb$1;
    }
}
