/*
 * Turns a swipe into an AnchorSet. The path string goes through the direction calculator, and the
 * merging finder picks anchor positions and types from those directions and the swipe info. Each
 * position then becomes an Anchor carrying the path character and its related letters. The work
 * runs inside a thunk handed to TimedCache under the fixed key AnchorBuilder, so the computation
 * happens only when that cache invokes it.
 */
package ginger.wordPrediction.swipe;

import ginger.text.TimedCache;
import ginger.wordPrediction.spelling.IRelatedLetters;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.StringOps$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;

public class AnchorBuilder implements IAnchorBuilder {
   public final IPathDirectionCalculator ginger$wordPrediction$swipe$AnchorBuilder$$pathDirectionsCalculator;
   public final IMergingAnchorFinder ginger$wordPrediction$swipe$AnchorBuilder$$finder;
   public final IRelatedLetters ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters;

   @Override
   public AnchorSet getAnchors(final ISwipeInfo info) {
      return (AnchorSet) TimedCache.instance.getOrCompute("AnchorBuilder", new AbstractFunction0() {
         @Override
         public AnchorSet apply() {
            String swipePath = info.path();
            IndexedSeq directions = ginger$wordPrediction$swipe$AnchorBuilder$$pathDirectionsCalculator.calculate(swipePath);
            // map keeps the finder's order, so the anchors come out in the order the finder
            // returned them.
            IndexedSeq mergedAnchors = ginger$wordPrediction$swipe$AnchorBuilder$$finder.find(directions, info);

            // Each merged anchor takes the path letter at its index plus that letter's keyboard neighbors
            IndexedSeq anchors = (IndexedSeq) mergedAnchors.map(new AbstractFunction1() {
               public Anchor apply(MergedAnchor anchor) {
                  // anchor.index() must be a valid position in swipePath; otherwise the character
                  // lookup throws StringIndexOutOfBoundsException. The neighbor set is looked up
                  // with the default second argument and converted to an immutable Set.
                  return new Anchor(anchor.index(),
                          StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipePath), anchor.index()),
                          anchor.anchorType(),
                          ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters.getCharPlusKeyboardNeighbors(StringOps$.MODULE$.apply$extension(Predef$.MODULE$.augmentString(swipePath), anchor.index()),
                                  ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters.getCharPlusKeyboardNeighbors$default$2()).toSet());
               }

               @Override
               public Object apply(Object v1) {
                  return apply((MergedAnchor) v1);
               }
            }, IndexedSeq$.MODULE$.canBuildFrom());
            // Wrapping the sequence in AnchorSet precomputes the middle slice and the length.
            return new AnchorSet(anchors);
         }
      });
   }

   public AnchorBuilder(final IPathDirectionCalculator pathDirectionsCalculator, final IMergingAnchorFinder finder, final IRelatedLetters neighboringLetters) {
      this.ginger$wordPrediction$swipe$AnchorBuilder$$pathDirectionsCalculator = pathDirectionsCalculator;
      this.ginger$wordPrediction$swipe$AnchorBuilder$$finder = finder;
      this.ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters = neighboringLetters;
   }
}
