package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1 extends g implements df {
  private IndexBasedInitialCandidatesGenerator outer;

  public IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1(IndexBasedInitialCandidatesGenerator outer) {
    this.outer = outer;
  }

  /**
   * Maps a vocabulary index to its word.
   */
  public final CharSequence apply(int index) {
    return outer.ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary.getWord(index);
  }
  
  /**
   * Generic entry point; it unboxes the argument to an int first.
   */
  public final Object apply(Object i)
  {
     return apply(u.e(i));
  }
}
