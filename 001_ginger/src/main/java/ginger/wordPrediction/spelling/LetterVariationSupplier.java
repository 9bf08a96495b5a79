package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import scala.collection.d.f;
import scala.dd;
import scala.e.a_2;

public final class LetterVariationSupplier extends a_2 implements dd {
    private final AddLetterVariationCreator $outer;
    private final Token prefix;
    private final boolean isFirstInSentence;

    @Override
    public final f apply() {
        // The initial capacity assumes about three results per character. A prefix of length 4
        // starts with a capacity of 12.
        f results = new f(this.prefix.text().length() * 3);
        GrowableCharBuffer sb = new GrowableCharBuffer(this.prefix.text().length() + 1);

        // The loop stops at length - 1 because each index also reads the next character. Prefixes
        // shorter than two characters produce no variations.
        for (int i = 0; i < this.prefix.text().length() - 1; ++i) {
            this.$outer.addVariationsForCharIndex(this.prefix, i, this.isFirstInSentence, results, sb);
            // The builder must be emptied before each index, otherwise the appends would
            // accumulate.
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
