/*
 * Body of AnchorBuilder.getAnchors, run when apply is called. It takes the swipe path, computes
 * its directions, and asks the finder for merged anchors using the directions and the full swipe
 * info. It then maps each merged anchor to an Anchor through the nested function and wraps the
 * resulting sequence in an AnchorSet.
 */
package ginger.wordPrediction.swipe;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class AnchorBuilder$$anonfun$getAnchors$1 extends AbstractFunction0 implements Serializable {
    private final AnchorBuilder $outer;
    private final ISwipeInfo swipeInfo;

    public AnchorBuilder$$anonfun$getAnchors$1(AnchorBuilder $outer, ISwipeInfo swipeInfo) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.swipeInfo = swipeInfo;
    }

    @Override
    public final AnchorSet apply() {
        String path = this.swipeInfo.path();
        IndexedSeq directions = $outer.ginger$wordPrediction$swipe$AnchorBuilder$$pathDirectionsCalculator.calculate(path);
        // map keeps the finder's order, so the AnchorSet's first and last anchors are the finder's
        // first and last.
        IndexedSeq anchors = (IndexedSeq) $outer.ginger$wordPrediction$swipe$AnchorBuilder$$finder.find(directions, this.swipeInfo)
                .map(new AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1(this, path), IndexedSeq$.MODULE$.canBuildFrom());
        return new AnchorSet(anchors);
    }

    /**
     * The nested mapping function uses this accessor to reach the builder's neighboringLetters.
     */
    public AnchorBuilder ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer() {
        return $outer;
    }
}
