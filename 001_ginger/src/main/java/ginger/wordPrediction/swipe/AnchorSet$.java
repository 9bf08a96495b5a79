package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.df;
import scala.e.g;

/**
 * Companion that builds an AnchorSet from a list of anchors.
 */
public final class AnchorSet$ extends g implements df {
   public static final AnchorSet$ MODULE$ = new AnchorSet$();

   public final String toString() {
      return "AnchorSet";
   }

   public AnchorSet apply(final ap anchors) {
      return new AnchorSet(anchors);
   }

   public Object apply(final Object v1) {
      // The cast throws if the argument is not a list.
      return this.apply((ap)v1);
   }

   private AnchorSet$() {
   }
}
