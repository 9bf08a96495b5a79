package ginger.wordPrediction;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Character test used by tokenBeforeLastContainsDigit. It wraps the char and returns the result of
 * the wrapped check.
 */
public final class ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1 extends g
    implements df{

    @Override
    public final Object apply(Object v1)
    {
        // Generic entry point that unboxes the char and boxes the boolean result.
        return u.a(apply(u.b(v1)));
    }

    public final boolean apply(char c)
    {
        return ab.a.a(cc.a.a(c));
    }

    public ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1(ShouldAddSpaceAfterTextDecider $outer)
    {
    }
}
