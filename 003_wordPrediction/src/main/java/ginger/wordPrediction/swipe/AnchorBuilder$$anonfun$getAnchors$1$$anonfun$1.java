package ginger.wordPrediction.swipe;

import scala.cc;
import scala.collection.c.ez;
import scala.df;
import scala.e.g;

public final class AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1 extends g implements df {
    private final AnchorBuilder$$anonfun$getAnchors$1 $outer;
    private final String path;

    public AnchorBuilder$$anonfun$getAnchors$1$$anonfun$1(AnchorBuilder$$anonfun$getAnchors$1 $outer, String path) {
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        this.path = path;
    }

    // Turns a merged anchor into an anchor holding the path letter at its index plus that letter's keyboard neighbors
    public final Anchor apply(MergedAnchor anchor) {
        // The anchor index is used directly as an index into the path, so an index outside the
        // path throws; the same path letter is looked up twice, once for the char and once for its
        // neighbors.
        return new Anchor(anchor.index(), ez.a.a(cc.a.a(path), anchor.index()), anchor.anchorType(),
                $outer.ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer().ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters
                .getCharPlusKeyboardNeighbors(ez.a.a(cc.a.a(path), anchor.index()),
                $outer.ginger$wordPrediction$swipe$AnchorBuilder$$anonfun$$$outer().ginger$wordPrediction$swipe$AnchorBuilder$$neighboringLetters
                .getCharPlusKeyboardNeighbors$default$2()).toSet());
    }

    @Override
    public final Object apply(Object v1) {
        return apply((MergedAnchor) v1);
    }
}
