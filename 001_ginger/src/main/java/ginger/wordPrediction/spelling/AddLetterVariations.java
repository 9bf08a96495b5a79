/*
 * Computes all add-letter variations for one prefix when TimedCache asks for them.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class AddLetterVariations extends AbstractFunction0 implements Serializable {
    private final AddLetterVariationCreator $outer;
    private final Token prefix$2;
    private final boolean isFirstInSentence$4;

    @Override
    public final ArrayBuffer apply() {
        ArrayBuffer results = new ArrayBuffer(this.prefix$2.text().length() * 3);
        GrowableCharBuffer sb = new GrowableCharBuffer(this.prefix$2.text().length() + 1);

        // Gaps exist only between adjacent characters, so a prefix of n characters has n − 1 of
        // them, and a prefix of length 0 or 1 gives an empty result; for "cat", charIndex runs
        // over 0 and 1.
        for(int charIndex = 0; charIndex < this.prefix$2.text().length() - 1; ++charIndex) {
            this.$outer.addVariationsForCharIndex(this.prefix$2, charIndex, this.isFirstInSentence$4, results, sb);
            // Clearing the shared buffer after each gap keeps the slot position correct in
            // addVariationsForCharIndex.
            sb.setLength(0);
        }

        return results;
    }

    public AddLetterVariations(AddLetterVariationCreator $outer, Token prefix$2, boolean isFirstInSentence$4) {
        super();
        this.$outer = $outer;
        this.prefix$2 = prefix$2;
        this.isFirstInSentence$4 = isFirstInSentence$4;

    }
}
