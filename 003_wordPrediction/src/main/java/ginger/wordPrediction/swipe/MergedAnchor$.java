package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.l;
import scala.e.u;
import scala.o;

/**
 * Companion object holding the single shared instance in MODULE$, which the static block sets when
 * the class loads.
 */
public final class MergedAnchor$ extends l implements df {
    public static MergedAnchor$ MODULE$ = null;

    static {
        new MergedAnchor$();
    }

    private MergedAnchor$() {
        MODULE$ = this;
    }

    public MergedAnchor apply(int index, o anchorType) {
        return new MergedAnchor(index, anchorType);
    }

    @Override
    public Object apply(Object v1, Object v2) {
        return apply(u.e(v1), (o) v2);
    }

    public final String toString() {
        return "MergedAnchor";
    }
}
