/*
 * Writes a missing letter into the slot after charIndex of a shared template and returns the text
 * as a new PrefixVariation scored with that letter's similarity.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class MissingLetterMapper extends AbstractFunction1 implements Serializable {
    private final int charIndex;
    private final StringBuilder sb;

    public final PrefixVariation apply(MissingLetter l) {
        // The builder is overwritten in place for each letter, but toString copies its current
        // text, so earlier results keep their own letter.
        this.sb.setCharAt(this.charIndex + 1, l.letter());
        return new PrefixVariation(this.sb.toString(), l.similarity());
    }

    @Override
    public final Object apply(Object v1) {
        return this.apply((MissingLetter) v1);
    }

    public MissingLetterMapper(AddLetterVariationCreator outer, int charIndex, StringBuilder sb) {
        this.charIndex = charIndex;
        this.sb = sb;
    }
}
