package ginger.wordPrediction.spelling;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Function from a char to a boolean; the helper calls decide the result.
 */
public final class WithOriginalNumCompletionCandidateGenerator$$anonfun$generate$1 extends g implements df {
    public WithOriginalNumCompletionCandidateGenerator$$anonfun$generate$1(WithOriginalNumCompletionCandidateGenerator withOriginalNumCompletionCandidateGenerator) {
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes the char and boxes the boolean result.
        return u.a(apply(u.b(v1)));
    }

    public final boolean apply(char c) {
        return ab.a.a(cc.a.a(c));
    }
}
