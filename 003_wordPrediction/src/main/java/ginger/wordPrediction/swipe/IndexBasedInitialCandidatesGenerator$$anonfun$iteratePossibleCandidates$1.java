package ginger.wordPrediction.swipe;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1 extends g implements df {

   private IndexBasedInitialCandidatesGenerator outer;

   public IndexBasedInitialCandidatesGenerator$$anonfun$iteratePossibleCandidates$1() {}

   /**
    * Maps a vocabulary index to its word.
    */
   public final CharSequence apply(int index) {
      return this.outer.ginger$wordPrediction$swipe$IndexBasedInitialCandidatesGenerator$$vocabulary.getWord(index);
   }

   /**
    * The Object overload forwards to the int overload.
    */
   public final Object apply(Object v1) {
      return apply(u.e(v1));
   }
}
