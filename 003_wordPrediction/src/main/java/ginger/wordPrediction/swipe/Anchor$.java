/*
 * Singleton factory for Anchor that also supplies the defaults for its last two constructor
 * arguments: AnchorType Path and an empty set. The static initializer creates the only instance,
 * and the constructor stores it in MODULE$.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction4;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public final class Anchor$ extends AbstractFunction4 implements Serializable {
    public static Anchor$ MODULE$ = null;

    static {
        new Anchor$();
    }

    private Anchor$() {
        MODULE$ = this;
    }

    /**
     * Default for the third argument. It returns the same Path value as apply$default$3, so the
     * two defaults must be changed together.
     */
    public Value $lessinit$greater$default$3() {
        return AnchorType$.MODULE$.Path();
    }

    public Set $lessinit$greater$default$4() {
        return (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }

    @Override
    public final String toString() {
        return "Anchor";
    }

    public Anchor apply(int index, char char_, Value anchorType, Set anchorPlusNeighbors) {
        return new Anchor(index, char_, anchorType, anchorPlusNeighbors);
    }

    @Override
    public Object apply(Object v1, Object v2, Object v3, Object v4) {
        // Generic four-argument entry point. It unboxes the first two arguments and casts the last
        // two, so an argument of the wrong boxed type throws ClassCastException.
        return apply(BoxesRunTime.unboxToInt(v1), BoxesRunTime.unboxToChar(v2), (Value) v3, (Set) v4);
    }

    public Value apply$default$3() {
        return AnchorType$.MODULE$.Path();
    }

    public Set apply$default$4() {
        return (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }
}
