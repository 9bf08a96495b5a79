/*
 * Index filter for letter transposition: keeps position i only when the captured text has
 * different characters at i and i+1, because swapping two equal letters would give back the same
 * text.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcZI$sp;
import scala.runtime.BoxesRunTime;

public final class SwitchLettersVariationsCreator$$anonfun$getVariations$1 extends AbstractFunction1$mcZI$sp implements Serializable {
    /**
     * Text of the prefix being varied, captured once and read on every test.
     */
    private final String prefixText$1;

    public SwitchLettersVariationsCreator$$anonfun$getVariations$1(SwitchLettersVariationsCreator switchLettersVariationsCreator, String prefixText) {
        super();
        this.prefixText$1 = prefixText;
    }

    @Override
    public final Object apply(Object obj) {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToInt(obj)));
    }

    public final boolean apply(int i) {
        return apply$mcZI$sp(i);
    }

    @Override
    public boolean apply$mcZI$sp(int i) {
        // The caller must keep i at most length-2. Example: for "ball", index 2 ('l','l') is
        // rejected, while indices 0 and 1 pass.
        return StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(this.prefixText$1), i) != StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(this.prefixText$1), i + 1);
    }
}
