/*
 * Single shared instance, created when the class loads, that builds LetterAlternatives from two
 * sets, either typed or through the generic two-argument function form.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction2;

public final class LetterAlternativesFactory extends AbstractFunction2/*scala.runtime.AbstractFunction2*/ implements Serializable/*Serializable*/ {

    public static LetterAlternativesFactory INSTANCE = null;

    static {new LetterAlternativesFactory();}

    private LetterAlternativesFactory() {
        INSTANCE = this;
    }

    public final String toString() {
        return "LetterAlternatives";
    }

    public LetterAlternatives apply(Set originalAndHighQuality, Set other) {
        return new LetterAlternatives(originalAndHighQuality, other);
    }

    /**
     * Casts both arguments to Set; any other type throws ClassCastException.
     */
    @Override public /*<T1, T2, R> R*/Object apply(/*T1*/Object v1, /*T2*/Object v2) {
        return apply((Set) v1, (Set) v2);
    }
}
