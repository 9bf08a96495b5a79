/*
 * Finds anchor indexes in a swipe's direction sequence: both ends of the path plus the points
 * where the movement turns. find pairs each direction with its index, and getDirectionChangePoints
 * walks those points in order, keeping a newest-first list of recent points. For each point,
 * getAnchorIndex first checks for a horizontal change and otherwise uses the vertical rule.
 * Anchors are gathered in a set and returned sorted ascending.
 */
package ginger.wordPrediction.swipe;

import scala.None$;
import scala.Option;
import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.immutable.$colon$colon;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.mutable.Set$;
import scala.collection.LinearSeqOptimized;
import scala.collection.TraversableLike;
import scala.reflect.ClassTag$;
import scala.Some;
import scala.Tuple2;
import scala.package$;
import scala.runtime.ObjectRef;
import scala.runtime.RichInt$;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class SwipePathAnchorFinder implements IAnchorFinder {
    /**
     * Precondition: directions is non-empty, since element 0 seeds the path, and find checks this;
     * the loop starts at 1 because the first point has nothing to compare with.
     */
    private Set getDirectionChangePoints(IndexedSeq directions) {
        scala.collection.mutable.Set anchors = (scala.collection.mutable.Set)Set$.MODULE$.apply(Nil$.MODULE$);
        // The ObjectRef lets the loop body swap in a new list on every step.
        ObjectRef pathSoFar = ObjectRef.create(scala.collection.immutable.List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray(new SwipePathAnchorFinder$DirectionAndIndex[] { (SwipePathAnchorFinder$DirectionAndIndex) directions.apply(0) })));

        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(1), directions.length())
                .foreach$mVc$sp(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(this, directions, anchors, pathSoFar));

        // Both ends are always anchors; for a single point they coincide at 0 and the set merges
        // them.
        anchors.add(BoxesRunTime.boxToInteger(0));
        anchors.add(BoxesRunTime.boxToInteger(directions.size() - 1));

        return anchors.toSet();
    }

    /**
     * Gives an index only when the current point and at least two earlier points move vertically.
     * Call the latest vertical point first and the one before it second. If current differs from
     * first while first equals second, the result is (current + first) / 2. If current equals
     * first but first differs from second, the result is (first + second) / 2. Example: current
     * 10, first 6, second 3, with only first and second alike, gives (10+6)/2 = 8.
     */
    private Option getVerticalDirectionChangeIndex(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex, List pathSoFar) {
        // the two most recent points that move vertically
        final List verticalPath = ((List) pathSoFar
                .filter(new SwipePathAnchorFinder$$anonfun$5(this)))
                .take(2);

        Tuple2 flatten = new Tuple2(directionAndIndex, verticalPath);

        Value currentVertical = ((SwipePathAnchorFinder$DirectionAndIndex) flatten._1()).verticalDirection();
        Value noVertical = VerticalDirection$.MODULE$.None();
        // A current point with no vertical movement never yields a vertical anchor.
        if (currentVertical == null ? noVertical != null : !currentVertical.equals(noVertical)) {
            if (!Nil$.MODULE$.equals((List) flatten._2())) {
                Some aqResultIndex = scala.collection.immutable.List$.MODULE$.unapplySeq((List) flatten._2());

                // a path of exactly one vertical point gives no anchor
                if (aqResultIndex.isEmpty() || aqResultIndex.get() == null || ((LinearSeqOptimized) aqResultIndex.get()).lengthCompare(1) != 0) {
                    SwipePathAnchorFinder$DirectionAndIndex current = (SwipePathAnchorFinder$DirectionAndIndex) flatten._1();
                    List previous = (List) flatten._2();
                    // Because pathSoFar is newest first, first is the later of the two points.
                    if (previous instanceof $colon$colon) {
                        $colon$colon cons = ($colon$colon) previous;
                        SwipePathAnchorFinder$DirectionAndIndex first = (SwipePathAnchorFinder$DirectionAndIndex) cons.head();
                        List tail = cons.tl$1();
                        if (tail instanceof $colon$colon) {
                            SwipePathAnchorFinder$DirectionAndIndex second = (SwipePathAnchorFinder$DirectionAndIndex) (($colon$colon) tail).head();

                            Value lastVertical = current.verticalDirection();
                            Value firstVertical = first.verticalDirection();
                            Value secondVertical = second.verticalDirection();
                            boolean turnsBeforeFirst = lastVertical == null ? firstVertical != null : !lastVertical.equals(firstVertical);
                            boolean turnsAfterFirst = firstVertical == null ? secondVertical != null : !firstVertical.equals(secondVertical);

                            if (turnsBeforeFirst && !turnsAfterFirst) {
                                return new Some(BoxesRunTime.boxToInteger((current.index() + first.index()) / 2));
                            }

                            // Example: current 10 and first 6 alike, second 3 different, gives
                            // (6+3)/2 = 4.
                            if (!turnsBeforeFirst && turnsAfterFirst) {
                                return new Some(BoxesRunTime.boxToInteger((first.index() + second.index()) / 2));
                            }
                        }
                    }
                }
            }
        }

        // Reached when the point has no vertical movement, fewer than two vertical points precede
        // it, or the two comparisons are both true or both false.
        return None$.MODULE$;
    }

    @Override
    public IndexedSeq find(IndexedSeq path, ISwipeInfo swipeInfo) {
        // Returns an empty Vector before getDirectionChangePoints would fail reading element 0.
        if (path.isEmpty())
            return package$.MODULE$.Vector().empty();

        Set indexes = getDirectionChangePoints(
                (IndexedSeq) ((TraversableLike) path
                        .zipWithIndex(IndexedSeq$.MODULE$.canBuildFrom()))
                        .map(new SwipePathAnchorFinder$$anonfun$1(this), IndexedSeq$.MODULE$.canBuildFrom())
        );

        // The set has no order, so its indexes are copied to an int array and sorted ascending;
        // three directions with no turns give 0, 2.
        return Predef$.MODULE$.wrapIntArray((int[]) Predef$.MODULE$.intArrayOps((int[]) indexes.toArray(ClassTag$.MODULE$.Int())).sorted(Int$.MODULE$));
    }

    /**
     * Horizontal changes take priority over vertical ones. The reference direction comes from the
     * newest point whose horizontal part is not None. A real change returns the index just before
     * the current point, which is never negative because the loop starts at 1. Otherwise the
     * vertical rule decides.
     */
    public Option ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(SwipePathAnchorFinder$DirectionAndIndex directionAndIndex, List pathSoFar) {
        // most recent horizontal direction other than None
        final Value horizontalDirection = (Value) ((LinearSeqOptimized) pathSoFar.map(new SwipePathAnchorFinder$$anonfun$2(this), scala.collection.immutable.List$.MODULE$.canBuildFrom()))
                .find(new SwipePathAnchorFinder$$anonfun$3(this))
                .getOrElse(new SwipePathAnchorFinder$$anonfun$4(this));

        // Example: the point at index 5 moves horizontally unlike the reference direction, so the
        // anchor becomes 4.
        return (isHorizontalDirectionChange(directionAndIndex.direction().horizontal(), horizontalDirection)) ?
                new Some(BoxesRunTime.boxToInteger(directionAndIndex.index() - 1)) :
                getVerticalDirectionChangeIndex(directionAndIndex, pathSoFar);
    }

    /**
     * True only when both values are real directions and they differ; two equal values, or any
     * pair involving None, give false, so a pause in horizontal movement does not count as a turn.
     */
    public boolean isHorizontalDirectionChange(Value a, Value b) {
        Value none = HorizontalDirection$.MODULE$.None();
        return (a == null ? b != null : !a.equals(b)) &&
                (a == null ? none != null : !a.equals(none)) &&
                (b == null ? none != null : !b.equals(none));
    }
}
