package ginger.wordPrediction.swipe;

import ginger.text.TimedCache;
import ginger.wordPrediction.spelling.IRelatedLetters;
import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.c.ez;
import scala.e.a_2;
import scala.e.g;

/**
 * Turns a swipe into anchors by computing path directions, merging anchor points, and attaching
 * each point's letter and keyboard neighbors.
 */
public class AnchorBuilder implements IAnchorBuilder {
   public final IPathDirectionCalculator ginger$wordPrediction$swipe$AnchorBuilder$$pathDirectionsCalculator;
   public final IMergingAnchorFinder ginger$wordPrediction$swipe$AnchorBuilder$$finder;
   public final IRelatedLetters ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters;

   @Override
   public AnchorSet getAnchors(final ISwipeInfo info) {
      // Results are looked up in and stored to the shared timed cache under the key
      // "AnchorBuilder"; the key does not include the swipe, so what a call returns depends on how
      // that cache handles the key.
      return (AnchorSet) TimedCache.instance.getOrCompute("AnchorBuilder", new a_2() {
         @Override
         public AnchorSet apply() {
            String swipePath = info.path();
            ap directions = ginger$wordPrediction$swipe$AnchorBuilder$$pathDirectionsCalculator.calculate(swipePath);
            // The finder receives both the directions and the full swipe info, so it may use
            // timing as well as shape.
            ap mergedAnchors = ginger$wordPrediction$swipe$AnchorBuilder$$finder.find(directions, info);

            // Each merged anchor takes the path letter at its index plus that letter's keyboard neighbors
            ap anchors = (ap) mergedAnchors.map(new g() {
               public Anchor apply(MergedAnchor anchor) {
                  // Each merged index must lie within the path string, or reading the letter there
                  // fails.
                  return new Anchor(anchor.index(),
                          ez.a.a(cc.a.a(swipePath), anchor.index()),
                          anchor.anchorType(),
                          ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters.getCharPlusKeyboardNeighbors(ez.a.a(cc.a.a(swipePath), anchor.index()),
                                  ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters.getCharPlusKeyboardNeighbors$default$2()).toSet());
               }

               @Override
               public Object apply(Object v1) {
                  return apply((MergedAnchor) v1);
               }
            }, aq.a.c());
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
