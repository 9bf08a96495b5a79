/*
 * Maps a first letter f to the set of pairs it forms with each letter in
 * lastLetterAlternatives.other(), so it covers the alternatives outside originalAndHighQuality()
 * that the other two mappers use. Each pair and its candidate count are produced by the nested
 * function. The result is an immutable Set.
 */
package ginger.wordPrediction.swipe;

import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$2 extends AbstractFunction1 implements Serializable {

   private final FirstLastPairsGenerator outer;
   private final LetterAlternatives      lastLetterAlternatives;

   public FirstLastPairsGenerator$$anonfun$2(FirstLastPairsGenerator outer, LetterAlternatives lastLetterAlternatives) {
      super();
      // A null outer throws a NullPointerException before any field is set.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.lastLetterAlternatives = lastLetterAlternatives;
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToChar(v1));
   }

   public final Set apply(char f) {
      return (Set) lastLetterAlternatives.other().map(new FirstLastPairsGenerator$$anonfun$2$$anonfun$apply$2(this, f), Set$.MODULE$.canBuildFrom());
   }

   /**
    * Gives the nested function access to the enclosing generator's initialCandidatesGenerator.
    */
   public FirstLastPairsGenerator ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer() {
      return outer;
   }
}
