/*
 * Computes every accent combination of a word. It starts from a set holding only the word and runs
 * one expansion step for each index from 0 to length-1. Each step reads and replaces the set in a
 * shared ObjectRef, so later positions build on all earlier combinations.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.ObjectRef;
import scala.runtime.RichInt$;

public final class WordAccenter$$anonfun$getAccentVariants$1 extends AbstractFunction0 implements Serializable {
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
    public final Set apply() {
        // Seeded with the word itself, so the original is always in the result, and an empty word
        // returns just that one-element set.
        ObjectRef variants = ObjectRef.create((Set) Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{this.word$1})));
        // Indices run in ascending order; the range comes from the original word's length, not
        // from the variants' lengths.
        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), this.word$1.length()).foreach$mVc$sp(new WordAccenter$$anonfun$getAccentVariants$1$$anonfun$apply$1(this, variants));
        // Holds whatever the last loop step stored.
        return (Set) variants.elem;
    }

    public WordAccenter ginger$wordPrediction$spelling$WordAccenter$$anonfun$$$outer() {
        return this.$outer;
    }
}
