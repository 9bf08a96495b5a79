/*
 * Tests whether prefixText has different characters at positions i and i+1; for "abb", i=0 gives
 * true and i=1 gives false.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.StringOps$;
import scala.Serializable;
import scala.runtime.AbstractFunction1$mcZI$sp;
import scala.runtime.BoxesRunTime;

public final class SwitchLettersAdjacentDifference
  extends AbstractFunction1$mcZI$sp
  implements Serializable {
  @Override
  public final Object apply(Object v1) {
    // Unboxes the Integer, delegates to the primitive path, and boxes the boolean result.
    return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToInt(v1)));
  }

  public final boolean apply(int i) {
    return apply$mcZI$sp(i);
  }

  @Override
  public boolean apply$mcZI$sp(int i) {
    // Valid only for 0 <= i <= length-2; outside that range StringOps throws an index exception.
    return StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefixText), i) != StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(prefixText), i + 1);
  }

  private final String prefixText;

  public SwitchLettersAdjacentDifference(SwitchLettersVariationsCreator $outer, String prefixText$1) {
    prefixText = prefixText$1;
  }
}
