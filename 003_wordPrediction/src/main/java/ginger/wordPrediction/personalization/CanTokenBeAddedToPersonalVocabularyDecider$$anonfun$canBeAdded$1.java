/*
 * Tests whether a single character is a decimal digit; the untyped apply unboxes its argument as a
 * char, calls the typed apply and boxes the boolean it returns.
 */
package ginger.wordPrediction.personalization;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class CanTokenBeAddedToPersonalVocabularyDecider$$anonfun$canBeAdded$1 extends AbstractFunction1 implements Serializable
{
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
    }

    public final boolean apply(char code) {
        return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(code));
    }

    /**
     * The enclosing decider is accepted but not stored, because the digit test needs no state from
     * it.
     */
    public CanTokenBeAddedToPersonalVocabularyDecider$$anonfun$canBeAdded$1(CanTokenBeAddedToPersonalVocabularyDecider $outer) {
    }
}
