/*
 * Immutable description of one swipe gesture: the letter path, the per-letter timings and the
 * in-letter positions of the first and last touch. The constructor also derives the path with its
 * end letters removed. That derived path is exposed through pathWithoutFirstAndLast but kept out
 * of equality, hashing and the product elements.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class SwipeInfo implements ISwipeInfo, Product, Serializable {
    private final String path;

    private final IndexedSeq timingPerLetter;

    private final InLetterCoordinate firstPoint;

    private final InLetterCoordinate lastPoint;

    /**
     * Derived in the constructor from path, so it always agrees with it.
     */
    private final String pathWithoutFirstAndLast;

    public SwipeInfo(String path, IndexedSeq timingPerLetter, InLetterCoordinate firstPoint, InLetterCoordinate lastPoint) {
        this.path = path;
        this.timingPerLetter = timingPerLetter;
        this.firstPoint = firstPoint;
        this.lastPoint = lastPoint;
        Product$class.$init$(this);

        // Paths of two letters or fewer give an empty string; otherwise both ends are cut, so
        // "hello" becomes "ell" and "abc" becomes "b". A null path throws here because length is
        // called.
        this.pathWithoutFirstAndLast = path.length() <= 2 ? "" : path.substring(1, path.length()-1);
    }

    public boolean canEqual(Object other) {
        return other instanceof SwipeInfo;
    }

    /**
     * Compares path, timings, first point and last point in that order, each null-safely, then
     * checks canEqual; the first mismatch makes the result false.
     */
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            int isSameType;
            if ((other instanceof SwipeInfo))
                isSameType = 1;
            else
                isSameType = 0;
            if (isSameType != 0) {
                SwipeInfo that = (SwipeInfo)other;
                String thisPath = this.path();
                String otherPath = that.path();
                int matches;
                if (thisPath != null ? thisPath.equals(otherPath) : otherPath == null) {
                    IndexedSeq thisTiming = this.timingPerLetter();
                    IndexedSeq otherTiming = that.timingPerLetter();
                    if (thisTiming != null ? thisTiming.equals(otherTiming) : otherTiming == null) {
                        InLetterCoordinate thisFirst = this.firstPoint();
                        InLetterCoordinate otherFirst = that.firstPoint();
                        if (thisFirst != null ? thisFirst.equals(otherFirst) : otherFirst == null) {
                            InLetterCoordinate thisLast = this.lastPoint();
                            InLetterCoordinate otherLast = that.lastPoint();
                            if (thisLast != null ? thisLast.equals(otherLast) : otherLast == null) {
                                if (that.canEqual(this))
                                    matches = 1;
                                else
                                    matches = 0;
                            } else
                                matches = 0;
                        } else
                            matches = 0;
                    } else
                        matches = 0;
                } else
                    matches = 0;
                if (matches != 0)
                    result = true;
                else
                    result = false;
            } else
                result = false;
        }
        return result;
    }

    public InLetterCoordinate firstPoint() {
        return this.firstPoint;
    }

    public int hashCode() {
        // The hash is taken over the four product elements, matching the fields equals compares.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public InLetterCoordinate lastPoint() {
        return this.lastPoint;
    }

    public String path() {
        return this.path;
    }

    /**
     * Returns the precomputed value, so repeated calls do not create new substrings.
     */
    public String pathWithoutFirstAndLast() {
        return pathWithoutFirstAndLast;
    }

    public int productArity() {
        return 4;
    }

    /**
     * Indexes 0 to 3 hold the path, timings, first point and last point; other indexes throw
     * IndexOutOfBoundsException.
     */
    public Object productElement(int x$1) {
        Object obj;
        switch (x$1) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
            case 0:
                obj = path();
                break;
            case 1:
                obj = timingPerLetter();
                break;
            case 2:
                obj = firstPoint();
                break;
            case 3:
                obj = lastPoint();
                break;
        }

        return obj;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SwipeInfo";
    }

    public IndexedSeq timingPerLetter() {
        return this.timingPerLetter;
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
