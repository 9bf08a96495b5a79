package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class OriginalVsNonOriginalChooser$$anonfun$2 extends g implements df {

    public OriginalVsNonOriginalChooser$$anonfun$2(OriginalVsNonOriginalChooser outer) {
    }

    public final int apply(ReplacementCandidate x) {
        // Higher n-gram order wins in the fallback comparison.
        return x.suggestionCandidate().ngramOrder();
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((ReplacementCandidate) v1));
    }
}
