package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bz;
import scala.df;
import scala.e.a_2;
import scala.e.aa;
import scala.e.ad;

/**
 * Builds every accent variant of the captured word.
 */
public final class WordAccenter$$anonfun$getAccentVariants$1 extends a_2 implements df {
    private final WordAccenter $outer;
    private final String word$1;

    public WordAccenter$$anonfun$getAccentVariants$1(WordAccenter outer, String word) {
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        this.word$1 = word;
    }

    @Override
    public final bz apply() {
        // Starts from the word itself, so the result always holds the original.
        aa variants = aa.a((bz) cc.a.c().a(cc.a.a((Object[]) new String[]{this.word$1})));
        // Runs the step once for each index, in order, and every step reads the set built so far.
        ad.a.c(cc.a.a(0), this.word$1.length()).b(new WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1(this, variants));
        return (bz) variants.a;
    }

    public WordAccenter ginger$wordPrediction$spelling$WordAccenter$$anonfun$$$outer() {
        return this.$outer;
    }
}
