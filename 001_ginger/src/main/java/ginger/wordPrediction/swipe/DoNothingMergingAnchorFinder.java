package ginger.wordPrediction.swipe;

import scala.collection.ap;
import scala.collection.aq;
import scala.e.g;
import scala.e.u;

/**
 * Passes found anchor indices through unchanged, tagging every one as a Path anchor.
 */
public class DoNothingMergingAnchorFinder implements IMergingAnchorFinder {
   private IAnchorFinder anchorFinder;

   @Override
   public ap find(final ap anchors, final ISwipeInfo swipeInfo) {
      return (ap)this.anchorFinder.find(anchors, swipeInfo).map(new g() {
         public MergedAnchor apply(final int index) {
            return new MergedAnchor(index, AnchorType$.MODULE$.Path());
         }

         @Override
         public Object apply(final Object v1) {
            return this.apply(u.e(v1));
         }
      }, aq.a.c());
   }
}
