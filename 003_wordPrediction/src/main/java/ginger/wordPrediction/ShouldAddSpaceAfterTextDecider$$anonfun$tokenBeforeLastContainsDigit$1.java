/*
 * Character predicate that reports whether a single char is a digit, using Scala's RichChar
 * isDigit; the generic apply unboxes the argument to a char and boxes the boolean result.
 */
package ginger.wordPrediction;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1 extends AbstractFunction1
    implements Serializable{

    @Override
    public final Object apply(Object v1)
    {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char c)
    {
        return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(c));
    }

    /**
     * The enclosing decider is accepted but not stored, so the predicate keeps no state.
     */
    public ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1(ShouldAddSpaceAfterTextDecider $outer)
    {
    }
}
