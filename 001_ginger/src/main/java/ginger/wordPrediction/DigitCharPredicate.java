/*
 * Character predicate that StringPredicates.anyMatch applies in ShouldAddSpaceAfterTextDecider:
 * true when the character is a digit according to Scala's RichChar.isDigit, which defers to
 * Character.isDigit.
 */
package ginger.wordPrediction;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class DigitCharPredicate extends AbstractFunction1 implements Serializable {
   public DigitCharPredicate(ShouldAddSpaceAfterTextDecider decider) {
   }

   @Override
   public final Object apply(Object v1) {
      return BoxesRunTime.boxToBoolean(this.apply(BoxesRunTime.unboxToChar(v1)));
   }

   public final boolean apply(char c) {
      return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(c));
   }
}
