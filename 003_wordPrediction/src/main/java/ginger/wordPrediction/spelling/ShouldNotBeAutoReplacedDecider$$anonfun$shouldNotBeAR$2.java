package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Predicate that accepts a char only when it is a letter.
 */
public final class ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$2 extends g implements df {
    public ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$2(ShouldNotBeAutoReplacedDecider outer) {
    }

    @Override
    public final Object apply(Object v1) {
        // Generic entry point: unboxes to char and boxes the resulting boolean.
        return u.a(apply(u.b(v1)));
    }

    /**
     * Uses the JDK check, so letters from any script pass, not only ASCII ones.
     */
    public final boolean apply(char c) {
        return Character.isLetter(c);
    }
}
