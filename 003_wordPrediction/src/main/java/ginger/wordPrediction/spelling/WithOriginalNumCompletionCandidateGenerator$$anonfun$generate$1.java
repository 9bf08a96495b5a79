/*
 * Character predicate that is true for digits, boxed so it can run inside Scala collection
 * operations.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class WithOriginalNumCompletionCandidateGenerator$$anonfun$generate$1 extends AbstractFunction1 implements Serializable {
    public WithOriginalNumCompletionCandidateGenerator$$anonfun$generate$1(WithOriginalNumCompletionCandidateGenerator withOriginalNumCompletionCandidateGenerator) {
    }

    @Override
    public final Object apply(Object v1) {
        // Unboxes the Character argument and boxes the Boolean answer for generic callers.
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char c) {
        // Delegates to Character.isDigit, so any Unicode decimal digit passes, not only ASCII
        // ones.
        return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(c));
    }
}
