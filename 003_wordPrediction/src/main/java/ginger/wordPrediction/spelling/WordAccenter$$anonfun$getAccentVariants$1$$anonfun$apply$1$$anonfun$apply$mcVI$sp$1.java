/*
 * Finds the variants at a fixed position for one string by calling the enclosing WordAccenter's
 * getVariantsAtIndex.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1$$anonfun$apply$mcVI$sp$1 extends AbstractFunction1 implements Serializable {
    private final WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1 $outer;
    private final int i$1;

    public WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1$$anonfun$apply$mcVI$sp$1(WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1 outer, int i) {
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        this.i$1 = i;
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String) v1);
    }

    public final Set apply(String variant) {
        // Goes out two levels of enclosing function to reach the WordAccenter instance; i is the
        // position fixed by the loop step that built this function.
        return this.$outer.ginger$wordPrediction$spelling$WordAccenter$$anonfun$$anonfun$$$outer()
                .ginger$wordPrediction$spelling$WordAccenter$$anonfun$$$outer()
                .getVariantsAtIndex(variant, this.i$1);
    }
}
