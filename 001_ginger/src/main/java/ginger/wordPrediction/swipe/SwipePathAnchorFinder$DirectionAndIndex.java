package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;
import scala.o;

/**
 * A path point with its direction; equality and hash use direction and index only, not the owning
 * finder.
 */
public class SwipePathAnchorFinder$DirectionAndIndex implements cm, df {
    private final Direction direction;
    private final int index;

    public final SwipePathAnchorFinder $outer;

    public SwipePathAnchorFinder$DirectionAndIndex(SwipePathAnchorFinder swipePathAnchorFinder, Direction direction, int i) {
        this.direction = direction;
        this.index = i;
        // An owning finder is required; null is refused.
        if (swipePathAnchorFinder == null) {
            throw new NullPointerException();
        } else {
            this.$outer = swipePathAnchorFinder;
            co.c(this);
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
            return (direction() == null ? directionAndIndex.direction() == null : direction().equals(directionAndIndex.direction())) && index() == directionAndIndex.index() && directionAndIndex.canEqual(this);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Mixes the direction and the index from a fixed seed over two fields, consistent with
        // equals.
        return ag.c(ag.a(ag.a(-889275714, ag.a(direction())), index()), 2);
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
                return u.a(index());
            default:
                throw new IndexOutOfBoundsException(u.a(i).toString());
        }
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "DirectionAndIndex";
    }

    public String toString() {
        return ae.a.a(this);
    }

    /**
     * Shortcut to the vertical part of the direction.
     */
    public o verticalDirection() {
        return direction().vertical();
    }
}
