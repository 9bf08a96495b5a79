package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.ez;
import scala.dd;
import scala.e.j;
import scala.e.u;

public final class SwitchLettersAdjacentDifference
  extends j
  implements dd {
  @Override
  public final Object apply(Object v1) {
    return u.a(apply(u.e(v1)));
  }

  public final boolean apply(int i) {
    return apply$mcZI$sp(i);
  }

  @Override
  public boolean apply$mcZI$sp(int i) {
    // Only differing neighbours are swapped, since swapping equal letters gives the same text.
    return ez.a.a(cc.a.a(prefixText), i) != ez.a.a(cc.a.a(prefixText), i + 1);
  }

  private final String prefixText;

  public SwitchLettersAdjacentDifference(SwitchLettersVariationsCreator $outer, String prefixText$1) {
    prefixText = prefixText$1;
  }
}
