/*
 * Maps a vocabulary index to its word by reading the vocabulary field of the enclosing
 * IndexBasedInitialCandidatesGenerator. The generic apply unboxes an int and delegates.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1 extends AbstractFunction1 implements Serializable {

   private IndexBasedInitialCandidatesGenerator outer;

   /**
    * This constructor leaves outer null, so apply only works on instances built with the other
    * constructor.
    */
   public IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1() {}

   public IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1(IndexBasedInitialCandidatesGenerator outer) {
      this.outer = outer;
   }

   public final CharSequence apply(int index) {
      // The index is passed to getWord unchanged, with no range check here.
      return this.outer.ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary.getWord(index);
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToInt(v1));
   }
}
