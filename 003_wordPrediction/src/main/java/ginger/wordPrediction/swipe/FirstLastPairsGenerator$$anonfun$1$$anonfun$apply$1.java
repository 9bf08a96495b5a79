/*
 * For a fixed first letter f, maps a last letter l to a FirstLastLetterPair holding f, l and the
 * candidate count the enclosing generator's initialCandidatesGenerator reports for that pair. The
 * generic apply unboxes a char and delegates to the typed one.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$1$$anonfun$apply$1 extends AbstractFunction1 implements Serializable {

   private final FirstLastPairsGenerator$$anonfun$1 outer;
   private final char                               f;

   public FirstLastPairsGenerator$$anonfun$1$$anonfun$apply$1(FirstLastPairsGenerator$$anonfun$1 outer, char f) {
      super();
      // A missing outer instance fails at once with a NullPointerException, because the pair count
      // can only be reached through it.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.f = f;
   }

   public final FirstLastLetterPair apply(char l) {
      // The count is fetched afresh for every pair built, through two outer links up to the
      // FirstLastPairsGenerator.
      return new FirstLastLetterPair(f, l, outer.ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer().initialCandidatesGenerator.numOfPossibleCandidates(f, l));
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToChar(v1));
   }
}
