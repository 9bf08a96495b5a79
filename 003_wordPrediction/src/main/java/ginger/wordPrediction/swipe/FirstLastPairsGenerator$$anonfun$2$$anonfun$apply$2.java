/*
 * For a fixed first letter f, maps a last letter l to a FirstLastLetterPair holding f, l and the
 * candidate count from the enclosing generator's initialCandidatesGenerator. The generic apply
 * unboxes a char and delegates to the typed one.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastPairsGenerator$$anonfun$2$$anonfun$apply$2 extends AbstractFunction1 implements Serializable {

   private final FirstLastPairsGenerator$$anonfun$2 outer;
   private final char                               f;

   public FirstLastPairsGenerator$$anonfun$2$$anonfun$apply$2(FirstLastPairsGenerator$$anonfun$2 outer, char f) {
      super();
      // A null outer throws a NullPointerException at construction, since the count lookup needs
      // it.
      if (outer == null) { throw null; }
      this.outer = outer;
      this.f = f;
   }

   public final FirstLastLetterPair apply(char l) {
      // The count is looked up once per pair, through this function's outer link and then the
      // enclosing generator.
      return new FirstLastLetterPair(f, l, outer.ginger$wordPrediction$swipe$FirstLastPairsGenerator$$anonfun$$$outer().initialCandidatesGenerator.numOfPossibleCandidates(f, l));
   }

   public final Object apply(Object v1) {
      return apply(BoxesRunTime.unboxToChar(v1));
   }
}
