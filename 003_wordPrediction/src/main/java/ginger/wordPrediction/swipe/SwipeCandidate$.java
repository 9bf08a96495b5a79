/*
 * Singleton factory for SwipeCandidate: the static initializer creates the only instance, its
 * constructor stores itself in MODULE$, and apply builds candidates from five values.
 */
package ginger.wordPrediction.swipe;

import scala.Serializable;
import scala.runtime.AbstractFunction5;
import scala.runtime.BoxesRunTime;

public final class SwipeCandidate$ extends AbstractFunction5 implements Serializable {
   public static SwipeCandidate$ MODULE$ = null;

   static {
      new SwipeCandidate$();
   }

   private SwipeCandidate$() {
      MODULE$ = this;
   }

   public SwipeCandidate apply(final CharSequence word, final int ngramOrder, final int frequency, final double similarity, final boolean fromPersonalVocab) {
      return new SwipeCandidate(word, ngramOrder, frequency, similarity, fromPersonalVocab);
   }

   /**
    * Untyped five-argument form used through the function interface; it unboxes the arguments in
    * the same order as the typed apply.
    */
   public Object apply(final Object v1, final Object v2, final Object v3, final Object v4, final Object v5) {
      return this.apply((CharSequence)v1, BoxesRunTime.unboxToInt(v2), BoxesRunTime.unboxToInt(v3), BoxesRunTime.unboxToDouble(v4), BoxesRunTime.unboxToBoolean(v5));
   }

   public final String toString() {
      return "SwipeCandidate";
   }
}
