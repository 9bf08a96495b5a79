/*
 * Character predicate that is true when the character is a digit; the generic apply unboxes a
 * Character and boxes the boolean so the function can be handed to Scala collection operations.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$1 extends AbstractFunction1 implements Serializable {
    public ShouldNotBeAutoReplacedDecider$$anonfun$shouldNotBeAR$1(ShouldNotBeAutoReplacedDecider outer) {
    }

    @Override
    public final Object apply(Object v1) {
        // Entry point for generic callers: the argument must be a boxed Character, and the Boolean
        // result is boxed again.
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char c) {
        // RichChar.isDigit delegates to Character.isDigit, so any Unicode decimal digit counts,
        // not only '0' to '9'.
        return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(c));
    }
}
