/*
 * A predicate that is true only for an apostrophe; the generic apply unboxes its argument to a
 * char and boxes the boolean answer, and the constructor ignores its outer instance.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class FirstLastLetterWordIndexer$$anonfun$1 extends AbstractFunction1 implements Serializable {
   public FirstLastLetterWordIndexer$$anonfun$1(FirstLastLetterWordIndexer outer) {}

   public final Object apply(Object v1) {
      return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(v1)));
   }

   public final boolean apply(char c) {
      return c == '\'';
   }
}
