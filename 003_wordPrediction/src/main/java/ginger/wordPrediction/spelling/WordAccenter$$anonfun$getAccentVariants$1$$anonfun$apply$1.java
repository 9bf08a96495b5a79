package ginger.wordPrediction.spelling;

import scala.collection.ao;
import scala.collection.c.bz;
import scala.collection.c.ca;
import scala.df;
import scala.e.aa;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/**
 * Step run once per index: widens the shared variant set with variants at that index.
 */
public final class WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1 extends i implements df {
    private final WordAccenter$$anonfun$getAccentVariants$1 $outer;
    /**
     * Mutable holder shared across all index steps, so each step sees the results of the steps
     * before it.
     */
    private final aa variants$1;

    public WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1(WordAccenter$$anonfun$getAccentVariants$1 outer, aa variants) {
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        this.variants$1 = variants;
    }

    @Override
    public final Object apply(Object obj) {
        apply(u.e(obj));
        // Returns the unit value because this step works only through its side effect.
        return t.a;
    }

    public final void apply(int i) {
        apply$mcVI$sp(i);
    }

    @Override
    public void apply$mcVI$sp(int i) {
        // Adds the new variants to the existing set instead of replacing it, so words left
        // unchanged at this index are kept. Example: "a" plus one accent option at index 0 gives
        // {"a", the accented form}.
        this.variants$1.a = (bz) ((bz) this.variants$1.a).a((ao) ((bz) this.variants$1.a).flatMap(new WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1$$anonfun$apply$mcVI$sp$1(this, i), ca.a.f()));
    }

    public WordAccenter$$anonfun$getAccentVariants$1 ginger$wordPrediction$spelling$WordAccenter$$anonfun$$anonfun$$$outer() {
        return this.$outer;
    }
}
