package ginger.wordPrediction;

import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Filter predicate that keeps only non-punctuation tokens.
 */
public final class ShouldCapitalizeFirstLetterDecider$$anonfun$1 extends g
  implements df
{
  public ShouldCapitalizeFirstLetterDecider$$anonfun$1(ShouldCapitalizeFirstLetterDecider $outer)
  {
  }

  @Override
  public final Object apply(Object v1)
  {
    // Boxes the boolean result for the generic function interface.
    return u.a(apply((Token)v1));
  }

  public final boolean apply(Token w)
  {
    return !w.isPunctuation();
  }
}
