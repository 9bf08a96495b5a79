package ginger.wordPrediction.spelling;

import ginger.support.CharArrayBuilder;
import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.d.eu;
import scala.collection.dj;
import scala.dd;
import scala.e.a_2;

/**
 * Runs the two-letter replacement search over every index of the prefix and returns the collected
 * variations.
 */
public final class ReplaceLetterVariationsTask extends a_2 implements dd {
    private final MultipleReplaceLetterVariationsCreator $outer;
    private final Token prefix;

    @Override
    public final eu apply() {
        String prefixText = this.prefix.text();
        HashSet<PrefixVariation> variations = new HashSet<PrefixVariation>();
        // One builder holds the whole word for lookup and the other grows to the current prefix;
        // both are changed in place.
        CharArrayBuilder textBuilder = new CharArrayBuilder(prefixText);
        CharArrayBuilder prefixBuilder = new CharArrayBuilder(prefixText.length());
        // An empty prefix skips the loop and gives no variations.
        for (int i = 0; i < prefixText.length(); i++) {
            this.$outer.addVariationsForFirstLevelIndex(prefixText, variations, i, textBuilder, prefixBuilder);
            char c = prefixText.charAt(i);
            // Restores the original letter in both builders, undoing the last neighbor written at
            // i, before the next index.
            textBuilder.setCharAt(i, c);
            prefixBuilder.setCharAt(i, c);
        }

        return dj.a.a(variations);
    }

    public ReplaceLetterVariationsTask(MultipleReplaceLetterVariationsCreator $outer, Token prefix) {
        if ($outer == null) {
            throw null;
        } else {
            this.$outer = $outer;
            this.prefix = prefix;
        }
    }
}
