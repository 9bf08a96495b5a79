/*
 * Companion factory for RelatedLetter. The static initializer creates the one instance and
 * publishes it as MODULE$. It acts as a four-argument function: the generic apply unboxes its
 * Object arguments to char, char, double and boolean and delegates to the typed apply. The fourth
 * argument becomes the isKeyboardNeighbor field.
 */
package ginger.wordPrediction.spelling;

import scala.Serializable;
import scala.runtime.AbstractFunction4;
import scala.runtime.BoxesRunTime;

public final class RelatedLetter$
        extends AbstractFunction4
        implements Serializable {
    public static RelatedLetter$ MODULE$;

    static {
        new RelatedLetter$();
    }

    private RelatedLetter$() {
        MODULE$ = this;
    }

    public RelatedLetter apply(char from, char to, double proximityScore, boolean isBlend) {
        return new RelatedLetter(from, to, proximityScore, isBlend);
    }

    @Override
    public Object apply(Object from, Object to, Object proximityScore, Object isBlend) {
        return apply(BoxesRunTime.unboxToChar(from), BoxesRunTime.unboxToChar(to), BoxesRunTime.unboxToDouble(proximityScore), BoxesRunTime.unboxToBoolean(isBlend));
    }

    @Override
    public final String toString() {
        return "RelatedLetter";
    }
}
