package ginger.wordPrediction.swipe;

import scala.bt;
import scala.cc;
import scala.df;
import scala.dm;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Filter predicate over (character, timing) pairs: keeps letters and apostrophes, the same rule as
 * the string filter, so both stay aligned.
 */
public final class SwipeInfoNormalizer$$anonfun$1 extends g implements df {
    public SwipeInfoNormalizer$$anonfun$1(SwipeInfoNormalizer swipeInfoNormalizer) {
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply((dm) value));
    }

    public final boolean apply(dm pair) {
        // A null pair is rejected with the pattern-match failure rather than skipped.
        if (pair == null) {
            throw new bt(pair);
        }
        char c = pair./* left */d();
        return ab.a.b(cc.a.a(c)) || c == '\'';
    }
}
