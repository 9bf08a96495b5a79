/*
 * Predicate that keeps tokens that are not punctuation, so ShouldCapitalizeFirstLetterDecider can
 * filter punctuation out before its vocabulary check.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldCapitalizeFirstLetterDecider$$anonfun$1 extends AbstractFunction1
  implements Serializable
{
  public ShouldCapitalizeFirstLetterDecider$$anonfun$1(ShouldCapitalizeFirstLetterDecider $outer)
  {
  }

  @Override
  public final Object apply(Object v1)
  {
    // The boolean result is boxed so that generic collection code can call this through Object.
    return BoxesRunTime.boxToBoolean(apply((Token)v1));
  }

  public final boolean apply(Token w)
  {
    return !w.isPunctuation();
  }
}
