/*
 * Companion factory for KeyNeighbors: the static initializer runs the private constructor, which
 * publishes the single instance in MODULE$. Its apply methods build a KeyNeighbors from a letter
 * and four neighbor sets.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class KeyNeighbors$ extends AbstractFunction5 implements Serializable {
    public static KeyNeighbors$ MODULE$ = null;

    static {
        new KeyNeighbors$();
    }

    private KeyNeighbors$() {
        MODULE$ = this;
    }

    public KeyNeighbors apply(char letter, Set left, Set right, Set above, Set below) {
        return new KeyNeighbors(letter, left, right, above, below);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4, Object v5) {
        // Generic entry point. The first argument must be a boxed Character and the others Sets,
        // or the unboxing and casts throw.
        return apply(BoxesRunTime.unboxToChar(v1), (Set) v2, (Set) v3, (Set) v4, (Set) v5);
    }

    public final String toString() {
        return "KeyNeighbors";
    }
}
