package ginger.wordPrediction.swipe;

import scala.bu;
import scala.bw;
import scala.c.ax;
import scala.cc;
import scala.collection.ap;
import scala.collection.aq;
import scala.collection.c.a_2;
import scala.collection.c.ao;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.collection.d.eu;
import scala.collection.d.ev;
import scala.collection.dq;
import scala.collection.hd;
import scala.d.g;
import scala.dg;
import scala.dm;
import scala.dw;
import scala.e.aa;
import scala.e.ad;
import scala.e.u;
import scala.o;

/**
 * Finds the indexes of the points where a swipe path turns, and always includes both of its ends.
 */
public class SwipePathAnchorFinder implements IAnchorFinder {
    private bz getDirectionChangePoints(ap directions) {
        // A mutable set, so an index is recorded only once.
        eu anchors = (eu)ev.a.a(bs.a);
        // The walk starts with the first point already seen. Callers must pass a non-empty path.
        aa pathSoFar = aa.a(scala.collection.c.ap.a.c(cc.a.a(new SwipePathAnchorFinder$DirectionAndIndex[] { (SwipePathAnchorFinder$DirectionAndIndex) directions.f(0) })));

        // Visits the indexes 1 to length-1 in order, because each step relies on the history left
        // by the steps before it.
        ad.a.c(cc.a.a(1), directions.length())
                .b(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(this, directions, anchors, pathSoFar));

        // Both ends are always anchors; a one-point path yields just {0}.
        anchors.k(u.a(0));
        anchors.k(u.a(directions.size() - 1));

        return anchors.toSet();
    }

    /**
     * Looks for a vertical turn between the current point and the two latest points that move
     * vertically.
     */
    private bw getVerticalDirectionChangeIndex(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex, ao pathSoFar) {
        // the two most recent points that move vertically
        final ao verticalPath = ((ao) pathSoFar
                .filter(new SwipePathAnchorFinder$$anonfun$5(this)))
                .h(2);

        dm flatten = new dm(directionAndIndex, verticalPath);

        o currentVertical = ((SwipePathAnchorFinder$DirectionAndIndex) flatten.a()).verticalDirection();
        o noVertical = VerticalDirection$.MODULE$.None();
        if (currentVertical == null ? noVertical != null : !currentVertical.equals(noVertical)) {
            if (!bs.a.equals((ao) flatten.b())) {
                dg aqResultIndex = scala.collection.c.ap.a.b((ao) flatten.b());

                // a path of exactly one vertical point gives no anchor
                if (aqResultIndex.a() || aqResultIndex.c() == null || ((dq) aqResultIndex.c()).a(1) != 0) {
                    SwipePathAnchorFinder$DirectionAndIndex current = (SwipePathAnchorFinder$DirectionAndIndex) flatten.a();
                    ao previous = (ao) flatten.b();
                    if (previous instanceof a_2) {
                        a_2 cons = (a_2) previous;
                        SwipePathAnchorFinder$DirectionAndIndex first = (SwipePathAnchorFinder$DirectionAndIndex) cons.head();
                        ao tail = cons.h();
                        if (tail instanceof a_2) {
                            SwipePathAnchorFinder$DirectionAndIndex second = (SwipePathAnchorFinder$DirectionAndIndex) ((a_2) tail).head();

                            o lastVertical = current.verticalDirection();
                            o firstVertical = first.verticalDirection();
                            o secondVertical = second.verticalDirection();
                            boolean turnsBeforeFirst = lastVertical == null ? firstVertical != null : !lastVertical.equals(firstVertical);
                            boolean turnsAfterFirst = firstVertical == null ? secondVertical != null : !firstVertical.equals(secondVertical);

                            // A turn between current and first only, e.g. indexes 9 and 5: the
                            // anchor is (9+5)/2 = 7.
                            if (turnsBeforeFirst && !turnsAfterFirst) {
                                return new dg(u.a((current.index() + first.index()) / 2));
                            }

                            // A turn between first and second only: the anchor is the midpoint of
                            // those two, e.g. (5+2)/2 = 3.
                            if (!turnsBeforeFirst && turnsAfterFirst) {
                                return new dg(u.a((first.index() + second.index()) / 2));
                            }
                        }
                    }
                }
            }
        }

        // No anchor when the current point has no vertical motion, or both pairs turn or neither
        // does.
        return bu.a;
    }

    @Override
    public ap find(ap path, ISwipeInfo swipeInfo) {
        // An empty path gives no anchors, which also keeps getDirectionChangePoints from reading
        // index 0.
        if (path.isEmpty())
            return dw.a.c().f();

        bz indexes = getDirectionChangePoints(
                (ap) ((hd) path
                        .zipWithIndex(aq.a.c()))
                        .map(new SwipePathAnchorFinder$$anonfun$1(this), aq.a.c())
        );

        // The anchors are returned as an ascending array of indexes.
        return cc.a.a((int[]) cc.a.b((int[]) indexes.toArray(g.a.d())).a(ax.a));
    }

    /**
     * A horizontal turn puts the anchor on the previous point; otherwise the vertical rule
     * decides.
     */
    public bw ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex, ao pathSoFar) {
        // most recent horizontal direction other than None
        final o horizontalDirection = (o) ((dq) pathSoFar.map(new SwipePathAnchorFinder$$anonfun$2(this), scala.collection.c.ap.a.d()))
                .find(new SwipePathAnchorFinder$$anonfun$3(this))
                .a(new SwipePathAnchorFinder$$anonfun$4(this));

        return (isHorizontalDirectionChange(directionAndIndex.direction().horizontal(), horizontalDirection)) ?
                new dg(u.a(directionAndIndex.index() - 1)) :
                getVerticalDirectionChangeIndex(directionAndIndex, pathSoFar);
    }

    /**
     * True only when a and b differ and neither is None; None to Left is not a turn.
     */
    public boolean isHorizontalDirectionChange(o a, o b) {
        o none = HorizontalDirection$.MODULE$.None();
        boolean andBNotNone = (a == null ? b != null : !a.equals(b)) &&
                (a == null ? none != null : !a.equals(none)) &&
                (b == null ? none != null : !b.equals(none));

        return andBNotNone;
    }
}
