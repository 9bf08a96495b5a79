/*
 * For a fixed first letter f, maps a last letter l to a FirstLastLetterPair holding f, l and the
 * candidate count reported by the enclosing generator's initialCandidatesGenerator. The generic
 * apply unboxes a char and delegates to the typed one.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$3$$anonfun$apply$3 extends AbstractFunction1 implements Serializable {

   private final FirstLastPairsGenerator$$anonfun$3 outer;
   private final char                               f;

   public FirstLastPairsGenerator$$anonfun$3$$anonfun$apply$3(FirstLastPairsGenerator$$anonfun$3 outer, char f) {
      super();
      // A null outer throws a NullPointerException at construction, because the count lookup goes
      // through it.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.f = f;
   }

   public final FirstLastLetterPair apply(char l) {
      // The candidate count is queried once for each pair created.
      return new FirstLastLetterPair(f, l, outer.ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer().initialCandidatesGenerator.numOfPossibleCandidates(f, l));
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToChar(v1));
   }
}
