/*
 * Runs once for each path position from 1 upward, carrying state between calls through the shared
 * anchor set and the chain holder. The holder lists earlier entries newest first. At each position
 * the body asks the finder for an anchor index. A new anchor is recorded and the chain is cut back
 * to the entries after it; otherwise the current entry is simply prepended. Each call reads the
 * chain left by the previous one, so positions must arrive in ascending order.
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

public final class SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1 extends AbstractFunction1$mcVI$sp implements Serializable {
    @Override
    public void apply$mcVI$sp(int i) {
        SwipePathAnchorFinder$DirectionAndIndex swipeDirectionChain = (SwipePathAnchorFinder$DirectionAndIndex) pathDirections$1.apply(i);
        Option maybeIndex = outer.ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(swipeDirectionChain, (List) pathSoFar$1.elem);
        // An anchor already in the set counts as no anchor, so the chain is never cut twice for
        // the same index.
        if (maybeIndex.nonEmpty() && !anchors$1.contains(maybeIndex.get())) {
            // Example: the chain holds indices 5, 4, 3, 2 and position 6 finds new anchor 3. The
            // set gains 3 and the chain becomes 6, 5, 4.
            anchors$1.add(maybeIndex.get());
            // drop everything after the new anchor before continuing the path
            pathSoFar$1.elem = ((List) pathSoFar$1.elem)
                .takeWhile(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1$$anonfun$apply$mcVI$sp$1(this, maybeIndex))
                    .$colon$colon(swipeDirectionChain);
        } else {
            pathSoFar$1.elem = ((List) pathSoFar$1.elem)
                .$colon$colon(swipeDirectionChain);
        }
    }

    public final void apply(int i) {
        apply$mcVI$sp(i);
    }

    @Override
    public final Object apply(Object v1) {
        apply(BoxesRunTime.unboxToInt(v1));
        return BoxedUnit.UNIT;
    }

    /**
     * The set and the holder are stored by reference, so the mutations made here are what
     * getDirectionChangePoints reads once the loop ends.
     */
    public SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(SwipePathAnchorFinder swipePathAnchorFinder, IndexedSeq pathDirections, Set anchors, ObjectRef pathSoFar) {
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
    private final IndexedSeq pathDirections$1;
    private final Set anchors$1;
    private final ObjectRef pathSoFar$1;
}
