package ginger.wordPrediction.swipe;

import scala.bw;
import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.d.eu;
import scala.df;
import scala.e.aa;
import scala.e.i;
import scala.e.t;
import scala.e.u;

/** Walks the path and collects the anchors at each index. */
public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 extends i implements df {
    private final SwipePathAnchorFinder $outer;
    private final ap directions;
    private final eu anchors;
    private final aa pathSoFar;

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(SwipePathAnchorFinder finder, ap directions, eu anchors,
            aa pathSoFar) {
        finder.getClass();
        $outer = finder;
        this.directions = directions;
        this.anchors = anchors;
        this.pathSoFar = pathSoFar;
    }

    @Override
    public final Object apply(Object value) {
        apply(u.e(value));
        return t.a;
    }

    /**
     * The loop counter here is a path index.
     */
    public final void apply(int i) {
        apply$mcVI$sp(i);
    }

    @Override
    public void apply$mcVI$sp(int i) {
        // Steps must run in index order, since pathSoFar changes on every step.
        SwipePathAnchorFinder$DirectionAndIndex directionAndIndex = (SwipePathAnchorFinder$DirectionAndIndex) directions.f(i);

        bw anchorIndex = $outer.ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(directionAndIndex, (ao) pathSoFar.a);
        // An index already anchored does not reset the history again.
        if (anchorIndex.d() && !anchors.e(anchorIndex.c())) {
            anchors.k(anchorIndex.c());
            // forget the points after the new anchor
            pathSoFar.a = ((ao) pathSoFar.a)
                    .b(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(this, anchorIndex))
                    .a(directionAndIndex);
        } else {
            // Newest first: prepending keeps head as the latest point.
            pathSoFar.a = ((ao) pathSoFar.a).a(directionAndIndex);
        }
    }
}
