/*
 * Function object that maps an int index to the word stored at that index in the outer generator's
 * vocabulary. The typed apply does the lookup. The Object overload unboxes its argument to int and
 * delegates, so generic Function1 callers reach the same lookup.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1 extends AbstractFunction1 implements Serializable {
  private IndexBasedInitialCandidatesGenerator outer;

  public IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1(IndexBasedInitialCandidatesGenerator outer) {
    this.outer = outer;
  }

  public final CharSequence apply(int index) {
    return outer.ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary.getWord(index);
  }
  
  public final Object apply(Object i)
  {
     return apply(BoxesRunTime.unboxToInt(i));
  }
}
