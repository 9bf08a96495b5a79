package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import scala.collection.d.f;
import scala.df;
import scala.e.a_2;

public final class AddLetterVariations extends a_2 implements df {
    private final AddLetterVariationCreator $outer;
    private final Token prefix$2;
    private final boolean isFirstInSentence$4;

    @Override
    public final f apply() {
        f results = new f(this.prefix$2.text().length() * 3);
        GrowableCharBuffer sb = new GrowableCharBuffer(this.prefix$2.text().length() + 1);

        for(int charIndex = 0; charIndex < this.prefix$2.text().length() - 1; ++charIndex) {
            this.$outer.addVariationsForCharIndex(this.prefix$2, charIndex, this.isFirstInSentence$4, results, sb);
            // The buffer is cleared because each index rebuilds it from scratch.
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
