package ginger.wordPrediction.spelling;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Function from a char to a boolean; the helper calls decide the result.
 */
public final class ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$1 extends g implements df {
    public ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$1(ShouldNotBeAutoReplacedDecider outer) {
    }

    @Override
    public final Object apply(Object v1) {
        // Generic entry point: unwraps the boxed argument, calls the char overload and boxes the
        // boolean result.
        return u.a(apply(u.b(v1)));
    }

    /**
     * Works on a primitive char, so callers that already hold one avoid boxing.
     */
    public final boolean apply(char c) {
        return ab.a.a(cc.a.a(c));
    }
}
