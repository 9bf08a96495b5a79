/*
 * Immutable description of a slice of one first/last letter pair's candidates, from inclusive to
 * until exclusive. size is fixed to until minus from at construction. Equality, hashing and the
 * product form cover the pair and both bounds; size is left out because it follows from them.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipeGenerationJobItem implements Product, Serializable {
    private final FirstLastLetterPair firstLastPair;
    private final int from;
    private final int until;
    private final int size;

    public SwipeGenerationJobItem(FirstLastLetterPair firstLastPair, int from, int until) {
        this.firstLastPair = firstLastPair;
        this.from = from;
        this.until = until;
        Product$class.$init$(this);
        // For example, from 3 and until 5 give size 2. Items built by the divider have until at
        // most the pair's amountOfCanidates and hold at least one candidate.
        this.size = until - from;
    }

    public boolean canEqual(Object other) {
        return other instanceof SwipeGenerationJobItem;
    }

    /**
     * Compares the pair null-safely, then from and until by value, and finally checks canEqual.
     */
    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            int isSameType;
            if ((other instanceof SwipeGenerationJobItem))
                isSameType = 1;
            else
                isSameType = 0;
            if (isSameType != 0) {
                SwipeGenerationJobItem that = (SwipeGenerationJobItem)other;
                FirstLastLetterPair pair = firstLastPair();
                FirstLastLetterPair otherPair = that.firstLastPair();
                int matches;
                if (pair != null ?
                        pair.equals(otherPair) : otherPair == null) {
                    int thisFrom = from();
                    int otherFrom = that.from();
                    if (thisFrom == otherFrom) {
                        int thisUntil = until();
                        int otherUntil = that.until();
                        if (thisUntil == otherUntil) {
                            matches = 1;
                        } else {
                            matches = 0;
                        }
                    } else {
                        matches = 0;
                    }
                } else {
                    matches = 0;
                }
                if (matches != 0) {
                    if (that.canEqual(this))
                        matches = 1;
                    else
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

    public FirstLastLetterPair firstLastPair() { return this.firstLastPair; }

    public int from() { return this.from; }

    public int hashCode() {
        // Mixes a fixed seed with the pair hash, from and until, then finalizes with arity 3: the
        // same fields equals checks.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.firstLastPair())), this.from()), this.until()), 3);
    }

    public int productArity() {
        return 3;
    }

    /**
     * Index 0 is the pair, index 1 the boxed from and index 2 the boxed until; other indexes throw
     * IndexOutOfBoundsException.
     */
    public Object productElement(int x$1) {
        Object obj;
        switch (x$1) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
            case 0:
                obj = firstLastPair();
                break;
            case 1:
                obj = BoxesRunTime.boxToInteger(from());
                break;
            case 2:
                obj = BoxesRunTime.boxToInteger(until());
                break;
        }

        return obj;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SwipeGenerationJobItem";
    }

    /**
     * The precomputed count of candidates in the slice; nextChunk compares it with the remaining
     * need to decide whether a job's share is complete.
     */
    public int size() { return this.size; }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    public int until() { return this.until; }
}
