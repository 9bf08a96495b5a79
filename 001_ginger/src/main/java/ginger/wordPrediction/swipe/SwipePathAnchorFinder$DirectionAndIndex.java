/*
 * A value record pairing a path direction with its position in the swipe. The finder's loop,
 * filters and anchor rules read its direction, vertical part and index. Equality and hashing use
 * only direction and index, though each instance also keeps the finder that created it.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class SwipePathAnchorFinder$DirectionAndIndex implements Product, Serializable {
    private final Direction direction;
    private final int index;

    /**
     * Not compared in equals or hashed, so points from different finders with equal fields are
     * equal.
     */
    public final SwipePathAnchorFinder $outer;

    public SwipePathAnchorFinder$DirectionAndIndex(SwipePathAnchorFinder swipePathAnchorFinder, Direction direction, int i) {
        this.direction = direction;
        this.index = i;
        // The fields are assigned first; a null finder then throws NullPointerException, so
        // construction never completes without a finder.
        if (swipePathAnchorFinder == null) {
            throw new NullPointerException();
        } else {
            this.$outer = swipePathAnchorFinder;
            Product$class.$init$(this);
        }
    }

    public boolean canEqual(Object that) {
        return that instanceof SwipePathAnchorFinder$DirectionAndIndex;
    }

    public Direction direction() {
        return this.direction;
    }

    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof SwipePathAnchorFinder$DirectionAndIndex) {
            SwipePathAnchorFinder$DirectionAndIndex directionAndIndex = (SwipePathAnchorFinder$DirectionAndIndex) that;
            // Compares the directions null-safely and the indexes for equality, then asks the
            // other side's canEqual for symmetry.
            return (direction() == null ? directionAndIndex.direction() == null : direction().equals(directionAndIndex.direction())) && index() == directionAndIndex.index() && directionAndIndex.canEqual(this);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Mixes the direction's hash and the index, then finalizes over two elements, matching the
        // two fields that equals compares.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(direction())), index()), 2);
    }

    public int index() {
        return this.index;
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int i) {
        switch (i) {
            case 0:
                return direction();
            case 1:
                // Boxes the index because product elements are objects.
                return BoxesRunTime.boxToInteger(index());
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "DirectionAndIndex";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * Shortcut for the vertical part of the direction, used by the vertical turn rules.
     */
    public Value verticalDirection() {
        return direction().vertical();
    }
}
