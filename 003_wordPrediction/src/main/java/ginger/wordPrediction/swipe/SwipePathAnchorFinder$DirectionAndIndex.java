/*
 * Pairs a Direction with its position in the swipe path and also holds the finder that created it.
 * It behaves as a Scala product of two elements, so equality, hashing and the string form depend
 * only on the direction and the index; the finder plays no part. The anchor search keeps these
 * entries in newest-first lists and reads their vertical part through verticalDirection.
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
    public boolean canEqual(Object obj) {
        return obj instanceof SwipePathAnchorFinder$DirectionAndIndex;
    }

    public Direction direction() {
        return direction;
    }

    /**
     * Identity is enough for equality. Otherwise, directions must match (two nulls count as a
     * match), indices must be equal, and the other object's canEqual must accept this one.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (this != obj) {
            if ((obj instanceof SwipePathAnchorFinder$DirectionAndIndex ? true
                    : false) == false) {
                return result;
            }
            SwipePathAnchorFinder$DirectionAndIndex other = (SwipePathAnchorFinder$DirectionAndIndex) obj;
            Direction ownDirection = direction();
            Direction otherDirection = other.direction();
            if (((ownDirection == null ? otherDirection == null : ownDirection
                .equals(otherDirection)) && index() == other.index())
                && other.canEqual(this)) {
                return true;
            }
            return result;
        }
        return true;
    }

    public int hashCode() {
        // Mixes a fixed seed with the direction's hash and then the index, and finalises with the
        // arity 2, so equal entries always hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(direction())), index()), 2);
    }

    public int index() {
        return index;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Position 0 gives the direction and position 1 the boxed index. Any other position throws
     * IndexOutOfBoundsException with that position as its message.
     */
    public Object productElement(int n) {
        Object v2;
        switch (n) {
            case 0:
                v2 = direction();
                break;
            case 1:
                v2 = BoxesRunTime.boxToInteger(index());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
        return v2;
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

    public Value verticalDirection() {
        return direction().vertical();
    }

    /**
     * The fields are set before the null check, but a null finder still throws
     * NullPointerException, so no instance escapes.
     */
    public SwipePathAnchorFinder$DirectionAndIndex(SwipePathAnchorFinder $outer, Direction direction, int i) {
        this.direction = direction;
        this.index = i;
        if ($outer == null) {
            throw null;
        }
        this.$outer = $outer;
        Product$class.$init$(this);
    }

    private final Direction direction;
    private final int index;
    public final SwipePathAnchorFinder $outer;
}
