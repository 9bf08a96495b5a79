/*
 * Collects letter variations for a token by asking the owning creator for those at each character
 * index, sharing one results buffer and one character buffer across the calls.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import scala.collection.mutable.ArrayBuffer;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class LetterVariationSupplier extends AbstractFunction0 implements Serializable {
    private final AddLetterVariationCreator $outer;
    private final Token prefix;
    private final boolean isFirstInSentence;

    @Override
    public final ArrayBuffer apply() {
        ArrayBuffer results = new ArrayBuffer(this.prefix.text().length() * 3);
        GrowableCharBuffer sb = new GrowableCharBuffer(this.prefix.text().length() + 1);

        // The last index is skipped: "cat" uses indexes 0 and 1, and a one-letter token gives an
        // empty result.
        for (int i = 0; i < this.prefix.text().length() - 1; ++i) {
            this.$outer.addVariationsForCharIndex(this.prefix, i, this.isFirstInSentence, results, sb);
            // Clearing the buffer lets the next index start from empty text.
            sb.setLength(0);
        }

        return results;
    }

    public LetterVariationSupplier(AddLetterVariationCreator $outer, Token prefix, boolean isFirstInSentence) {
        if($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.prefix = prefix;
            this.isFirstInSentence = isFirstInSentence;
        }
    }
}
