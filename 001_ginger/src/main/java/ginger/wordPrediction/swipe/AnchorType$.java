package ginger.wordPrediction.swipe;

import scala.Enumeration;
import scala.Enumeration.Value;

/**
 * Where did the anchor come from. It can be if it is based on time duration or location in the path
 */
public final class AnchorType$ extends Enumeration {
   /**
    * Three anchor kinds, created in this order, so their ids and ordering follow Path, Timing,
    * Merged.
    */
   public static final AnchorType$ MODULE$ = new AnchorType$();
   private final Value Path;
   private final Value Timing;
   private final Value Merged;

   public Value Path() {
      return this.Path;
   }

   public Value Timing() {
      return this.Timing;
   }

   public Value Merged() {
      return this.Merged;
   }

   private AnchorType$() {
      // Reordering these calls changes each value's id and the order they compare in.
      this.Path = this.Value();
      this.Timing = this.Value();
      this.Merged = this.Value();
   }
}
