/*
 * Finds anchor positions in a swipe path given as a sequence of directions: points where
 * horizontal movement reverses, points where vertical movement turns, and the first and last
 * positions. find pairs each direction with its index. getDirectionChangePoints then walks those
 * entries in order, keeping a newest-first chain of entries since the last anchor and asking
 * getAnchorIndex at each step. getAnchorIndex tries the horizontal test first and falls back to
 * the vertical test, which compares the current entry with the two newest entries that have
 * vertical movement. The swipe info passed to find is never read.
 */
package ginger.wordPrediction.swipe;

import scala.None$;
import scala.Option;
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

    @Override
    public IndexedSeq find(IndexedSeq pathDirections, ISwipeInfo swipeInfo) {
        // An empty path returns an empty vector here, because getDirectionChangePoints reads
        // element 0 and would fail on it.
        if (pathDirections.isEmpty()) {
            return package$.MODULE$.Vector().empty();
        }
        // Each direction becomes a DirectionAndIndex carrying its position, so anchors come back
        // as path indices.
        Set anchorIndices = getDirectionChangePoints((IndexedSeq) ((TraversableLike) pathDirections
                .zipWithIndex(IndexedSeq$.MODULE$.canBuildFrom()))
                .map(new SwipePathAnchorFinder$$anonfun$1(this), IndexedSeq$.MODULE$.canBuildFrom()));

        // noinspection UnnecessaryLocalVariable
        IndexedSeq result = Predef$.MODULE$.wrapIntArray((int[]) Predef$.MODULE$.intArrayOps((int[]) anchorIndices.toArray(ClassTag$.MODULE$.Int())).sorted(scala.math.Ordering.Boolean$.MODULE$));

        // The result is built from the anchor set, so each index appears in it at most once.
        return result;

    }


    /**
     * Returns the anchor index suggested by the current entry, or None. The previous horizontal
     * value is the newest non-None horizontal in the chain, or None if there is none. Example:
     * chain horizontals, newest first, are None, X, Y, and the current entry has Y at index 7. The
     * previous value is X, which is a change, so the result is Some(6), the position just before
     * the current one.
     */
    public Option ginger$wordPrediction$swipe$SwipePathAnchorFinder$$getAnchorIndex(SwipePathAnchorFinder$DirectionAndIndex chain,
            List chainSoFar) {
        Value previousHorizontal = (Value) ((LinearSeqOptimized) chainSoFar.map(new SwipePathAnchorFinder$$anonfun$2(this),
                scala.collection.immutable.List$.MODULE$.canBuildFrom()))
                .find(new SwipePathAnchorFinder$$anonfun$3(this))
                .getOrElse(new SwipePathAnchorFinder$$anonfun$4(this));

        // A horizontal change decides the result outright; the vertical test runs only when there
        // is none.
        if (isHorizontalDirectionChange(chain.direction().horizontal(), previousHorizontal)) {
            return new Some(BoxesRunTime.boxToInteger(chain.index() - 1));
        }

        return getVerticalDirectionChangeIndex(chain, chainSoFar);

    }

    /**
     * True only when the two values differ and neither is HorizontalDirection None, so starting or
     * stopping horizontal movement is not a change. A null counts as a real value unless None is
     * null.
     */
    public boolean isHorizontalDirectionChange(Value hDir, Value prevHDir) {
        if (hDir == null ? prevHDir != null : !hDir.equals(prevHDir)) {
            Value none = HorizontalDirection$.MODULE$.None();
            if (hDir == null ? none != null : !hDir.equals(none)) {
                Value prevNone = HorizontalDirection$.MODULE$.None();
                if (prevHDir == null ? prevNone != null : !prevHDir.equals(prevNone)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the current entry with the two newest earlier entries that have vertical movement,
     * called dd (the newer) and curr here. It gives None when the current entry has no vertical
     * movement or fewer than two such entries exist.
     */
    private Option getVerticalDirectionChangeIndex(SwipePathAnchorFinder$DirectionAndIndex swipeDirectionChain, List chainSoFar) {
        // Because the chain is newest first, take(2) keeps the two most recent vertical movements.
        List verticalChain = ((List) chainSoFar
                .filter(new SwipePathAnchorFinder$$anonfun$5(this))).take(2);
        Tuple2 pair;
        pair = new Tuple2(swipeDirectionChain, verticalChain);
        if (pair != null) {
            Value currentVertical = ((SwipePathAnchorFinder$DirectionAndIndex) pair./* left */_1()).verticalDirection();
            Value noneVertical = VerticalDirection$.MODULE$.None();
            if (currentVertical == null ? noneVertical == null : currentVertical.equals(noneVertical)) {
                return None$.MODULE$;
            }
        }


        if (pair != null) {
            // With no earlier vertical movement there is nothing to compare.
            if (Nil$.MODULE$.equals((List) pair./* right */_2())) {
                return None$.MODULE$;
            }
        }


        if (pair != null) {
            // A single earlier vertical movement is also too little history to place an anchor.
            Some option = scala.collection.immutable.List$.MODULE$.unapplySeq((List) pair./* right */_2());
            if (!option.isEmpty() && option.get() != null &&
                    ((LinearSeqOptimized) option.get()).lengthCompare(1) == 0) {
                return None$.MODULE$;
            }
        }


        if (pair != null) {
            SwipePathAnchorFinder$DirectionAndIndex prev = (SwipePathAnchorFinder$DirectionAndIndex) pair./* left */_1();
            List tail = (List) pair./* right */_2();
            if (tail instanceof $colon$colon) {
                $colon$colon cons = ($colon$colon) tail;
                SwipePathAnchorFinder$DirectionAndIndex dd = (SwipePathAnchorFinder$DirectionAndIndex) cons.head();
                List tail1 = cons.tl$1();
                if (tail1 instanceof $colon$colon) {
                    SwipePathAnchorFinder$DirectionAndIndex curr = (SwipePathAnchorFinder$DirectionAndIndex) (($colon$colon) tail1).head();
                    Value o1 = prev.verticalDirection();
                    Value o2 = dd.verticalDirection();

                    // Case one: the current value differs from dd while dd matches curr, so the
                    // movement has just turned. The anchor is the midpoint of the current and dd
                    // indices. Example: current 10 with value P, and dd 8 and curr 5 both with Q,
                    // give (10 + 8) / 2 = 9.
                    if (o1 == null ? o2 != null : !o1.equals(o2)) {
                        Value o3 = dd.verticalDirection();
                        Value o4 = curr.verticalDirection();
                        if (o3 == null ? o4 == null : o3.equals(o4)) {
                            Integer anchorIndex = BoxesRunTime.boxToInteger((prev.index() + dd.index()) / 2);
                            return new Some(anchorIndex);
                        }
                    }
                }
            }
        }


        if (pair != null) {
            SwipePathAnchorFinder$DirectionAndIndex prev = (SwipePathAnchorFinder$DirectionAndIndex) pair./* left */_1();
            List tail = (List) pair./* right */_2();
            if (tail instanceof $colon$colon) {
                $colon$colon cons = ($colon$colon) tail;
                SwipePathAnchorFinder$DirectionAndIndex dd = (SwipePathAnchorFinder$DirectionAndIndex) cons.head();
                List tail1 = cons.tl$1();
                if (tail1 instanceof $colon$colon) {
                    SwipePathAnchorFinder$DirectionAndIndex curr = (SwipePathAnchorFinder$DirectionAndIndex) (($colon$colon) tail1).head();
                    Value o1 = prev.verticalDirection();
                    Value o2 = dd.verticalDirection();
                    // Case two: the current value matches dd but dd differs from curr, so the turn
                    // happened between curr and dd. Example: current 10 and dd 8 with P, and curr
                    // 5 with Q, give (8 + 5) / 2 = 6, since integer division drops the half.
                    if (o1 == null ? o2 == null : o1.equals(o2)) {
                        Value o3 = dd.verticalDirection();
                        Value o4 = curr.verticalDirection();
                        if (o3 == null ? o4 != null : !o3.equals(o4)) {
                            int start = dd.index();
                            int end = curr.index();
                            Integer anchorIndex = BoxesRunTime.boxToInteger((start + end) / 2);
                            return new Some(anchorIndex);
                        }
                    }
                }
            }
        }
        // Any other shape, such as all three values equal or both pairs differing, gives no
        // anchor.
        return None$.MODULE$;

    }

    /**
     * Requires a non-empty path. The chain starts with entry 0, and the loop body handles indices
     * 1 to length - 1 in ascending order. A single-entry path skips the loop entirely.
     */
    private Set getDirectionChangePoints(IndexedSeq pathDirections) {

        // The set is mutable so the loop body can add to it; it is copied into an immutable set on
        // return.
        scala.collection.mutable.Set anchorIndices = (scala.collection.mutable.Set) Set$.MODULE$.apply(Nil$.MODULE$);
        // ObjectRef lets the loop body replace the chain list so that the next iteration sees the
        // new one.
        ObjectRef chainSoFarHolder = ObjectRef.create(scala.collection.immutable.List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray((Object[]) new SwipePathAnchorFinder$DirectionAndIndex[]{
                (SwipePathAnchorFinder$DirectionAndIndex) pathDirections.apply(0)
        }))
        );
        RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(1), pathDirections.length())
                .foreach$mVc$sp(new SwipePathAnchorFinder$$anonfun$getDirectionChangePoints$1(this, pathDirections, anchorIndices,
                        chainSoFarHolder));

        // the first and last points of the path are always anchors
        anchorIndices.add(BoxesRunTime.boxToInteger(0));
        // For a one-entry path this adds 0 a second time, which the set ignores, leaving just {0}.
        anchorIndices.add(BoxesRunTime.boxToInteger(pathDirections.size() - 1));
        return anchorIndices.toSet();

    }

}
