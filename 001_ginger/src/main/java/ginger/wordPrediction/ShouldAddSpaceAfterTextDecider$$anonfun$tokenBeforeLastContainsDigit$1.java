/*
 * Character test that reports whether a character is a digit, using isDigit on Scala's RichChar
 * wrapper; that check follows Character.isDigit, so Unicode digits beyond '0' to '9' also pass.
 */
package ginger.wordPrediction;

import scala.Predef$;
import scala.Serializable;
import scala.runtime.RichChar$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1 extends AbstractFunction1
  implements Serializable {

  public ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1(ShouldAddSpaceAfterTextDecider $outer) {
  }

  /**
   * Boxed entry point for generic Function1 callers: unboxes to char, applies the digit check and
   * boxes the answer.
   */
  public final Object apply(Object v1) {
    return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
  }

  public final boolean apply(char c) {
    return RichChar$.MODULE$.isDigit$extension(Predef$.MODULE$.charWrapper(c));
  }
}
