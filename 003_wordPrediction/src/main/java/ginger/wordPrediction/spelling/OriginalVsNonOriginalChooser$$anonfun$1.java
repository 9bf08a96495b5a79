package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class OriginalVsNonOriginalChooser$$anonfun$1 extends g implements df {

    public OriginalVsNonOriginalChooser$$anonfun$1(OriginalVsNonOriginalChooser outer) {
    }

    public final int apply(ReplacementCandidate x) {
        // Quick fix scores 1, otherwise 0, so only a difference in this flag decides.
        return x.suggestionCandidate().quickFix() ? 1 : 0;
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((ReplacementCandidate) v1));
    }
}
