/*
 * Holds an immutable swipe record: a letter path, per-letter timings, and the in-letter
 * coordinates of the first and last touch. Equality, hashing and printing are all built on these
 * four product elements. The constructor also derives, once, the path without its end letters.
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
     * Derived from path in the constructor, so it is not a product element and takes no part in
     * equality or hashing.
     */
    private final String pathWithoutFirstAndLast;

    public SwipeInfo(String path, IndexedSeq timingPerLetter, InLetterCoordinate firstPoint, InLetterCoordinate lastPoint) {
        this.path = path;
        this.timingPerLetter = timingPerLetter;
        this.firstPoint = firstPoint;
        this.lastPoint = lastPoint;
        Product$class.$init$(this);
        // Paths of length two or less give an empty string, and the guard keeps substring(1,
        // length - 1) from throwing on lengths 0 and 1; "swipe" gives "wip", and a null path
        // throws here.
        this.pathWithoutFirstAndLast = path.length() <= 2 ? "" : path.substring(1, path.length() - 1);
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof SwipeInfo;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (that instanceof SwipeInfo) {
            SwipeInfo swipeInfo = (SwipeInfo) that;
            // Compares the four product fields with null-safe equals, then asks the other side's
            // canEqual so the test stays symmetric.
            return (path() == null ? swipeInfo.path() == null : path().equals(swipeInfo.path())) &&
                    (timingPerLetter() == null ? swipeInfo.timingPerLetter() == null : timingPerLetter().equals(swipeInfo.timingPerLetter())) &&
                    (firstPoint() == null ? swipeInfo.firstPoint() == null : firstPoint().equals(swipeInfo.firstPoint())) &&
                    (lastPoint() == null ? swipeInfo.lastPoint() == null : lastPoint().equals(swipeInfo.lastPoint())) &&
                    swipeInfo.canEqual(this);
        } else {
            return false;
        }
    }

    public InLetterCoordinate firstPoint() {
        return firstPoint;
    }

    public int hashCode() {
        // Hashes the same four product elements that equals compares, so equal records get equal
        // hash codes.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public InLetterCoordinate lastPoint() {
        return lastPoint;
    }

    public String path() {
        return this.path;
    }

    public String pathWithoutFirstAndLast() {
        return pathWithoutFirstAndLast;
    }

    public int productArity() {
        // Must match the number of cases in productElement, since hashing, printing and iteration
        // walk elements 0 to arity minus one.
        return 4;
    }

    public Object productElement(int i) {
        switch (i) {
            case 0:
                return path();
            case 1:
                return timingPerLetter();
            case 2:
                return firstPoint();
            case 3:
                return lastPoint();
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(i).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SwipeInfo";
    }

    public IndexedSeq timingPerLetter() {
        return timingPerLetter;
    }

    public String toString() {
        // Prints productPrefix followed by the four elements in parentheses.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
