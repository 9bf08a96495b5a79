package ginger.wordPrediction.spelling;

import scala.dd;
import scala.e.g;

/**
 * Writes the letter into the '$' slot and copies the text out at once.
 */
public final class MissingLetterMapper extends g implements dd {
    private final int charIndex;
    private final StringBuilder sb;

    public final PrefixVariation apply(MissingLetter l) {
        // The slot sits at charIndex + 1 because the letter goes after the character at charIndex.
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
