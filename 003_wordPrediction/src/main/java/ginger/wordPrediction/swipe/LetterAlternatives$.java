/*
 * Companion factory for LetterAlternatives: the static initializer stores the single instance in
 * MODULE$, and apply builds a LetterAlternatives from the high-quality set and the set of other
 * alternatives.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction2;

public final class LetterAlternatives$ extends AbstractFunction2 implements Serializable {
    public static LetterAlternatives$ MODULE$ = null;

    static {
        new LetterAlternatives$();
    }

    private LetterAlternatives$() {
        MODULE$ = this;
    }

    public LetterAlternatives apply(Set originalAndHighQuality, Set other) {
        return new LetterAlternatives(originalAndHighQuality, other);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply((Set) v1, (Set) v2);
    }

    public final String toString() {
        return "LetterAlternatives";
    }
}
