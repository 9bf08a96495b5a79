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

/**
 * Processes one direction per index and updates the anchor set and the chain so far in place.
 */
public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 extends i implements df {
    @Override
    public void apply$mcVI$sp(int i) {
        SwipePathAnchorFinder$DirectionAndIndex swipeDirectionChain = (SwipePathAnchorFinder$DirectionAndIndex) pathDirections$1.f(i);
        bw maybeIndex = outer.ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(swipeDirectionChain, (ao) pathSoFar$1.a);
        // An anchor already recorded leaves the chain untouched apart from appending, so repeat
        // detections do not trim history.
        if (maybeIndex.d() && !anchors$1.e(maybeIndex.c())) {
            anchors$1.k(maybeIndex.c());
            // drop everything after the new anchor before continuing the path
            pathSoFar$1.a = ((ao) pathSoFar$1.a)
                .b(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(this, maybeIndex))
                    .a(swipeDirectionChain);
        } else {
            // No new anchor: the chain simply grows, and later checks see the whole history since
            // the last anchor.
            pathSoFar$1.a = ((ao) pathSoFar$1.a)
                .a(swipeDirectionChain);
        }
    }

    public final void apply(int i) {
        apply$mcVI$sp(i);
    }

    @Override
    public final Object apply(Object v1) {
        apply(u.e(v1));
        return t.a;
    }

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(SwipePathAnchorFinder swipePathAnchorFinder, ap pathDirections, eu anchors, aa pathSoFar) {
        if (swipePathAnchorFinder == null) {
            throw null;
        } else {
            this.outer = swipePathAnchorFinder;
            this.pathDirections$1 = pathDirections;
            this.anchors$1 = anchors;
            this.pathSoFar$1 = pathSoFar;
        }
    }

    private final SwipePathAnchorFinder outer;
    private final ap pathDirections$1;
    private final eu anchors$1;
    private final aa pathSoFar$1;
}
