package ginger.wordPrediction;

import scala.cc;
import scala.dd;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

public final class ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1 extends g
  implements dd {

  public ShouldAddSpaceAfterTextDecider$$anonfun$tokenBeforeLastContainsDigit$1(ShouldAddSpaceAfterTextDecider $outer) {
  }

  public final Object apply(Object v1) {
    return u.a(apply(u.b(v1)));
  }

  /**
   * Matches if the character is a digit.
   */
  public final boolean apply(char c) {
    return ab.a.a(cc.a.a(c));
  }
}
