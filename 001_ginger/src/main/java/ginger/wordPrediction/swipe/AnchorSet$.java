/*
 * Singleton companion for AnchorSet: MODULE$ is the shared instance, and apply, typed or untyped,
 * wraps an IndexedSeq of anchors in a new AnchorSet.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class AnchorSet$ extends AbstractFunction1 implements Serializable {
   public static final AnchorSet$ MODULE$ = new AnchorSet$();

   public final String toString() {
      return "AnchorSet";
   }

   public AnchorSet apply(final IndexedSeq anchors) {
      return new AnchorSet(anchors);
   }

   public Object apply(final Object v1) {
      return this.apply((IndexedSeq)v1);
   }

   private AnchorSet$() {
   }
}
