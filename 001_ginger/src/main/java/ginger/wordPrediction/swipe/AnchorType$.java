package ginger.wordPrediction.swipe;

import scala.i;
import scala.o;

/**
 * Where did the anchor come from. It can be if it is based on time duration or location in the path
 */
public final class AnchorType$ extends i {
   /**
    * Three anchor kinds, created in this order, so their ids and ordering follow Path, Timing,
    * Merged.
    */
   public static final AnchorType$ MODULE$ = new AnchorType$();
   private final o Path;
   private final o Timing;
   private final o Merged;

   public o Path() {
      return this.Path;
   }

   public o Timing() {
      return this.Timing;
   }

   public o Merged() {
      return this.Merged;
   }

   private AnchorType$() {
      // Reordering these calls changes each value's id and the order they compare in.
      this.Path = this.Value();
      this.Timing = this.Value();
      this.Merged = this.Value();
   }
}
