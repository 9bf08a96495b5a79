/*
 * Maps a first letter f to the set of pairs it forms with each letter in
 * lastLetterAlternatives.originalAndHighQuality(). Each pair is built by the nested function,
 * which also looks up the pair's candidate count. The result is an immutable Set built through
 * Set's canBuildFrom.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$1 extends AbstractFunction1 implements Serializable {

   private final FirstLastPairsGenerator outer;
   private final LetterAlternatives      lastLetterAlternatives;

   public FirstLastPairsGenerator$$anonfun$1(FirstLastPairsGenerator outer, LetterAlternatives lastLetterAlternatives) {
      super();
      // A null outer throws a NullPointerException before any field is assigned.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.lastLetterAlternatives = lastLetterAlternatives;
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToChar(v1));
   }

   public final Set apply(char f) {
      return (Set) lastLetterAlternatives.originalAndHighQuality().map(new FirstLastPairsGenerator$$anonfun$1$$anonfun$apply$1(this, f), Set$.MODULE$.canBuildFrom());
   }

   /**
    * Exposes the enclosing generator so the nested function can read its
    * initialCandidatesGenerator.
    */
   public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
      return outer;
   }
}
