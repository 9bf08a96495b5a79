/*
 * Runs the loop body for each index from 1 to the end of the direction sequence. For each point it
 * asks the finder for an anchor and records any new one in the shared mutable set. It keeps the
 * path so far as a newest-first list in an ObjectRef shared with getDirectionChangePoints. When a
 * new anchor appears, the list is cut back to the points after it before the current point is
 * prepended.
 */
package ginger.wordPrediction.swipe;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.Set;
import scala.Serializable;
import scala.runtime.ObjectRef;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

/** Walks the path and collects the anchors at each index. */
public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 extends AbstractFunction1$mcVI$sp implements Serializable {
    private final SwipePathAnchorFinder $outer;
    private final IndexedSeq directions;
    /**
     * Mutable set owned by getDirectionChangePoints; this loop only reads and adds to it.
     */
    private final Set anchors;
    /**
     * Holds an immutable List that is replaced on every step, with the latest point at the head.
     */
    private final ObjectRef pathSoFar;

    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(SwipePathAnchorFinder finder, IndexedSeq directions, Set anchors,
            ObjectRef pathSoFar) {
        finder.getClass();
        $outer = finder;
        this.directions = directions;
        this.anchors = anchors;
        this.pathSoFar = pathSoFar;
    }

    @Override
    public final Object apply(Object value) {
        apply(BoxesRunTime.unboxToInt(value));
        return BoxedUnit.UNIT;
    }

    public final void apply(int i) {
        apply$mcVI$sp(i);
    }

    @Override
    public void apply$mcVI$sp(int i) {
        SwipePathAnchorFinder$DirectionAndIndex directionAndIndex = (SwipePathAnchorFinder$DirectionAndIndex) directions.apply(i);

        Option anchorIndex = $outer.ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(directionAndIndex, (List) pathSoFar.elem);
        // An anchor that is already recorded is handled like no anchor: the point is just
        // prepended.
        if (anchorIndex.nonEmpty() && !anchors.contains(anchorIndex.get())) {
            // Example: the path holds indexes [4,3,2,1,0], the current point is 5 and the anchor
            // is 4; takeWhile keeps nothing, so the list becomes [5].
            anchors.add(anchorIndex.get());
            // forget the points after the new anchor
            pathSoFar.elem = ((List) pathSoFar.elem)
                    .takeWhile(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(this, anchorIndex))
                    .$colon$colon(directionAndIndex);
        } else {
            // Prepending keeps the list newest first, which the anchor searches rely on.
            pathSoFar.elem = ((List) pathSoFar.elem).$colon$colon(directionAndIndex);
        }
    }
}
