/*
 * Body of getVariations. It walks the prefix left to right and asks the outer creator to add
 * variations for each position. It then puts the original letter back in both buffers. textBuilder
 * starts as the full prefix, while prefixBuilder receives the original letter at each visited
 * index. As soon as that original prefix is not a vocabulary prefix, the scan stops, because every
 * later position would keep that prefix. It returns the set collected so far through a non-local
 * return tagged with nonLocalReturnKey.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.Token;

import java.util.HashSet;

import scala.collection.mutable.Set;
import scala.collection.JavaConversions$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.NonLocalReturnControl;

public final class MultipleReplaceLetterVariationsCreator$$anonfun$getVariations$1 extends AbstractFunction0 implements Serializable {

    public MultipleReplaceLetterVariationsCreator$$anonfun$getVariations$1(MultipleReplaceLetterVariationsCreator outer1, Token prefix1, Object nonLocalReturnKey1) {
        super();
        if (outer1 == null) throw null;
        outer = outer1;
        prefix = prefix1;
        nonLocalReturnKey = nonLocalReturnKey1;
    }

    @Override
    public final Set apply() { try {
        String prefixText = prefix.text();
        HashSet variations = new HashSet();
        GrowableCharBuffer textBuilder = new GrowableCharBuffer(prefixText);
        GrowableCharBuffer prefixBuilder = new GrowableCharBuffer(prefixText.length());
        for (int charIndex = 0; charIndex < prefixText.length(); charIndex++) {
            outer.addVariationsForFirstLevelIndex(prefixText, variations, charIndex, textBuilder, prefixBuilder);
            char letter = prefixText.charAt(charIndex);
            // Restoring the original letter undoes the neighbor letter the first-level callbacks
            // left at this index, so later positions are varied against the original text.
            textBuilder.setCharAt(charIndex, letter);
            prefixBuilder.setCharAt(charIndex, letter);
            if (!outer.vocabulary.isInVocabularyAsPrefix(prefixBuilder)) {
                // The exception carries the collected set to the caller that catches it with the
                // same key, ending getVariations early.
                throw new NonLocalReturnControl(nonLocalReturnKey, JavaConversions$.MODULE$.asScalaSet(variations));
            }
        }
        // Reached only when every position kept a vocabulary prefix; both exits return the same
        // Java set wrapped as a Scala set.
        return JavaConversions$.MODULE$.asScalaSet(variations);
    } catch (Throwable thrown) {
        // Every throwable, including the non-local return, is rethrown as it is rather than
        // wrapped in another exception.
        throw sneakyThrow(thrown);
    }
    }

    /**
     * Rethrows the given throwable unchanged without declaring it, so the non-local return reaches the caller.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final MultipleReplaceLetterVariationsCreator outer;
    private final Token prefix;
    private final Object nonLocalReturnKey;
}
