package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.df;
import scala.dw;

public final class FuzzyAnchorFilterResult$ implements df {
  public static FuzzyAnchorFilterResult$ MODULE$;
  private final FuzzyAnchorFilterResult Empty;

  static {
    new FuzzyAnchorFilterResult$();
  }

  private FuzzyAnchorFilterResult$() {
    MODULE$ = this;
    // One shared default result that is not kept and has zero counts, so every caller sees the
    // same instance.
    Empty = new FuzzyAnchorFilterResult(false, 0, 0, (ap)dw.a.b().c_());
  }

  public FuzzyAnchorFilterResult Empty() {
    return this.Empty;
  }
}
