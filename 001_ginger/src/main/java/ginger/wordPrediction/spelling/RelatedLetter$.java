package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.n;
import scala.e.u;

public final class RelatedLetter$
        extends n
        implements df {
    public static RelatedLetter$ MODULE$;

    static {
        new RelatedLetter$();
    }

    private RelatedLetter$() {
        MODULE$ = this;
    }

    /**
     * The last parameter is passed as isKeyboardNeighbor, whatever its name here.
     */
    public RelatedLetter apply(char from, char to, double proximityScore, boolean isBlend) {
        return new RelatedLetter(from, to, proximityScore, isBlend);
    }

    @Override
    public Object apply(Object from, Object to, Object proximityScore, Object isBlend) {
        // Unboxes the generic arguments in order: two chars, a double and a boolean.
        return apply(u.b(from), u.b(to), u.h(proximityScore), u.a(isBlend));
    }

    @Override
    public final String toString() {
        return "RelatedLetter";
    }
}
