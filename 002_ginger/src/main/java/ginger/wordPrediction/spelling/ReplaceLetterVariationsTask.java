/*
 * Timed task behind MultipleReplaceLetterVariationsCreator.getVariations that collects the
 * two-letter keyboard replacements of the prefix. It copies the text into a full-length builder
 * and starts an empty prefix builder, runs the first-level search at each index, and returns the
 * HashSet wrapped as a Scala set.
 */
package ginger.wordPrediction.spelling;

import ginger.support.CharArrayBuilder;
import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.mutable.Set;
import scala.collection.JavaConversions$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class ReplaceLetterVariationsTask extends AbstractFunction0 implements Serializable {
    private final MultipleReplaceLetterVariationsCreator $outer;
    private final Token prefix;

    @Override
    public final Set apply() {
        String prefixText = this.prefix.text();
        HashSet<PrefixVariation> variations = new HashSet<PrefixVariation>();
        CharArrayBuilder textBuilder = new CharArrayBuilder(prefixText);
        CharArrayBuilder prefixBuilder = new CharArrayBuilder(prefixText.length());
        for (int i = 0; i < prefixText.length(); i++) {
            this.$outer.addVariationsForFirstLevelIndex(prefixText, variations, i, textBuilder, prefixBuilder);
            // Restores index i in both builders after all of its neighbors, so later indices start
            // from the original text. prefixBuilder keeps length i+1 and grows by one on the next
            // pass. An empty prefix skips the loop and yields an empty set.
            char c = prefixText.charAt(i);
            textBuilder.setCharAt(i, c);
            prefixBuilder.setCharAt(i, c);
        }

        return JavaConversions$.MODULE$.asScalaSet(variations);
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
