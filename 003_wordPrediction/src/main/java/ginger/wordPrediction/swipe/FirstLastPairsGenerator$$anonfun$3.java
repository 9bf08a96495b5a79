/*
 * Maps a first letter f to the set of pairs it forms with each letter in
 * lastLetterAlternatives.originalAndHighQuality(). This is the same mapping as
 * FirstLastPairsGenerator$$anonfun$1, but bound to its own alternatives. The nested function
 * builds each pair and its candidate count, and the pairs are gathered into an immutable Set.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$3 extends AbstractFunction1 implements Serializable {

   private final FirstLastPairsGenerator outer;
   private final LetterAlternatives      lastLetterAlternatives;

   public FirstLastPairsGenerator$$anonfun$3(FirstLastPairsGenerator outer, LetterAlternatives lastLetterAlternatives) {
      super();
      // A null outer throws a NullPointerException before the fields are assigned.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.lastLetterAlternatives = lastLetterAlternatives;
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToChar(v1));
   }

   public final Set apply(char f) {
      return (Set) lastLetterAlternatives.originalAndHighQuality().map(new FirstLastPairsGenerator$$anonfun$3$$anonfun$apply$3(this, f), Set$.MODULE$.canBuildFrom());
   }

   /**
    * Lets the nested function reach the enclosing generator to read its
    * initialCandidatesGenerator.
    */
   public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
      return outer;
   }
}
