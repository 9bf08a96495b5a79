/*
 * Turns an accepted index into a PrefixVariation. It holds the prefix text with the letters at i
 * and i+1 swapped, scored lower when the swap involves the first letter.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class SwitchLettersVariationsCreator$$anonfun$getVariations$2 extends AbstractFunction1 implements Serializable {
    private final SwitchLettersVariationsCreator $outer;
    private final String prefixText$1;

    public SwitchLettersVariationsCreator$$anonfun$getVariations$2(SwitchLettersVariationsCreator $outer, String prefixText) {
        // Throwing null raises a NullPointerException in the constructor, so a missing outer
        // instance fails at creation rather than later in apply.
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.prefixText$1 = prefixText;
    }

    @Override
    public final Object apply(Object obj) {
        return apply(BoxesRunTime.unboxToInt(obj));
    }

    public final PrefixVariation apply(int i) {
        // Example: "hte" at index 0 gives "the" scored SwitchFirstLetter; "teh" at index 1 gives
        // "the" scored SwitchLetter.
        return new PrefixVariation(this.$outer.switchLetters(i, this.prefixText$1), i == 0 ? Similarity$.MODULE$.SwitchFirstLetter() : Similarity$.MODULE$.SwitchLetter());
    }
}
