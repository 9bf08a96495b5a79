package ginger.wordPrediction.swipe;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.df;
import scala.e.n;
import scala.e.u;
import scala.o;

/**
 * Companion holding the defaults used when an anchor is built without a type or neighbor set.
 */
public final class Anchor$ extends n implements df {
   public static final Anchor$ MODULE$ = new Anchor$();

   public o $lessinit$greater$default$3() {
      // A missing anchor type defaults to Path.
      return AnchorType$.MODULE$.Path();
   }

   public bz $lessinit$greater$default$4() {
      // A missing neighbor set defaults to an empty set, so such an anchor lists no alternative
      // letters.
      return (bz)cc.a.c().a(bs.a);
   }

   public o apply$default$3() {
      return AnchorType$.MODULE$.Path();
   }

   public bz apply$default$4() {
      return (bz)cc.a.c().a(bs.a);
   }

   public final String toString() {
      return "Anchor";
   }

   public Anchor apply(final int index, final char char_, final o anchorType, final bz anchorPlusNeighbors) {
      return new Anchor(index, char_, anchorType, anchorPlusNeighbors);
   }

   /**
    * Unboxes generic arguments; the casts throw if callers pass other types.
    */
   public Object apply(final Object v1, final Object v2, final Object v3, final Object v4) {
      return this.apply(u.e(v1), u.b(v2), (o)v3, (bz)v4);
   }

   private Anchor$() {
   }
}
