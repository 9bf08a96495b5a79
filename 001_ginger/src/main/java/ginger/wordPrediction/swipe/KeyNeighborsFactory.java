/*
 * Single shared instance that builds KeyNeighbors, either with typed arguments or through the
 * five-argument generic function form.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class KeyNeighborsFactory extends AbstractFunction5 implements Serializable/*Serializable*/ {
	
    public static KeyNeighborsFactory INSTANCE;

    static {new KeyNeighborsFactory();}

    private KeyNeighborsFactory () {
        INSTANCE = this;
    }

    public final String toString() {
        return "KeyNeighbors";
    }

    public KeyNeighbors apply (char letter, Set left, Set right, Set above, Set below) {
        return new KeyNeighbors(letter, left, right, above, below);
    }

    /**
     * Unboxes the first argument to a char and casts the rest to Set; a wrong type throws
     * ClassCastException.
     */
    @Override public /*<T1, T2, T3, T4, T5, R> R*/Object apply(/*T1*/Object v1, /*T2*/Object v2, /*T3*/Object v3, /*T4*/Object v4, /*T5*/Object v5) {
        return apply(BoxesRunTime.unboxToChar(v1), (Set) v2, (Set) v3, (Set) v4, (Set) v5);
    }

}
