/*
 * Holds the single shared instance in MODULE$ and its Empty result: not kept, zero fuzzy and
 * missing anchor counts, and an empty anchor sequence. Every Empty() call returns that same
 * instance.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.package$;

public final class FuzzyAnchorFilterResult$ implements Serializable {
  public static FuzzyAnchorFilterResult$ MODULE$;
  private final FuzzyAnchorFilterResult Empty;

  static {
    new FuzzyAnchorFilterResult$();
  }

  private FuzzyAnchorFilterResult$() {
    MODULE$ = this;
    Empty = new FuzzyAnchorFilterResult(false, 0, 0, (IndexedSeq)package$.MODULE$.IndexedSeq().empty());
  }

  public FuzzyAnchorFilterResult Empty() {
    return this.Empty;
  }
}
