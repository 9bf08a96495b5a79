/*
 * One loop step of accent-variant expansion. For position i, every variant collected so far is
 * expanded at that position, and the new strings are merged into the shared set.
 */
package ginger.wordPrediction.spelling;

import scala.collection.GenTraversableOnce;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1 extends AbstractFunction1$mcVI$sp implements Serializable {
    private final WordAccenter$$anonfun$getAccentVariants$1 $outer;
    /**
     * Mutable cell shared with the enclosing function, which reads the final set after the loop;
     * replacing elem here is how each step's result travels back.
     */
    private final ObjectRef variants$1;

    public WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1(WordAccenter$$anonfun$getAccentVariants$1 outer, ObjectRef variants) {
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        this.variants$1 = variants;
    }

    @Override
    public final Object apply(Object obj) {
        apply(BoxesRunTime.unboxToInt(obj));
        return BoxedUnit.UNIT;
    }

    public final void apply(int i) {
        apply$mcVI$sp(i);
    }

    @Override
    public void apply$mcVI$sp(int i) {
        // The union keeps every earlier variant, so each position may stay unchanged or take an
        // alternative. Example: for a two-letter word with one alternative per position, {ab}
        // grows to {ab, Ab} after i=0 and to up to four strings after i=1. The set can multiply at
        // each position.
        this.variants$1.elem = (Set) ((Set) this.variants$1.elem).$plus$plus((GenTraversableOnce) ((Set) this.variants$1.elem).flatMap(new WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1$$anonfun$apply$mcVI$sp$1(this, i), Set$.MODULE$.canBuildFrom()));
    }

    public WordAccenter$$anonfun$getAccentVariants$1 ginger$wordPrediction$spelling$WordAccenter$$anonfun$$anonfun$$$outer() {
        return this.$outer;
    }
}
