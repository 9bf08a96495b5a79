/*
 * Adapts a plain anchor finder to the merging interface without merging anything. The input and
 * swipe info go to the inner finder unchanged, and each index it returns becomes a MergedAnchor of
 * type Path, in the same order.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class DoNothingMergingAnchorFinder implements IMergingAnchorFinder {
   private IAnchorFinder anchorFinder;

   public DoNothingMergingAnchorFinder(final IAnchorFinder anchorFinder) {
      this.anchorFinder = anchorFinder;
   }

   @Override
   public IndexedSeq find(final IndexedSeq anchors, final ISwipeInfo swipeInfo) {
      return (IndexedSeq)this.anchorFinder.find(anchors, swipeInfo).map(new AbstractFunction1() {
         public MergedAnchor apply(final int index) {
            return new MergedAnchor(index, AnchorType$.MODULE$.Path());
         }

         @Override
         public Object apply(final Object v1) {
            return this.apply(BoxesRunTime.unboxToInt(v1));
         }
      }, IndexedSeq$.MODULE$.canBuildFrom());
   }
}
