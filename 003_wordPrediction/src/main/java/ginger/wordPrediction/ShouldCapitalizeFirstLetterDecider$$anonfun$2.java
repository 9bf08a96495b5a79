/*
 * Predicate applied with forall to the earlier word tokens of a sentence. It reads the vocabulary
 * field of the enclosing decider, so each instance is bound to one decider.
 */
package ginger.wordPrediction;

import ginger.b.aa;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ShouldCapitalizeFirstLetterDecider$$anonfun$2 extends AbstractFunction1
  implements Serializable
{
  private final ShouldCapitalizeFirstLetterDecider $outer;

  public ShouldCapitalizeFirstLetterDecider$$anonfun$2(ShouldCapitalizeFirstLetterDecider $outer)
  {
    // A null decider fails here with a NullPointerException instead of failing later inside apply.
    if ($outer == null) {
      throw null;
    }this.$outer = $outer;
  }

  @Override
  public final Object apply(Object v1)
  {
    return BoxesRunTime.boxToBoolean(apply((Token)v1));
  }

  // word passes the aa.a.a check and has no prefix entry in the vocabulary
  public final boolean apply(Token w)
  {
    // A getPrefixIndex result of -1 counts as missing from the vocabulary. Both conditions must
    // hold, so one known word makes forall return false.
    return (aa.a.a((CharSequence)w.originalText())) && (this.$outer.ginger$wordPrediction$ShouldCapitalizeFirstLetterDecider$$vocabulary.getPrefixIndex(w.originalText()) == -1);
  }

}
