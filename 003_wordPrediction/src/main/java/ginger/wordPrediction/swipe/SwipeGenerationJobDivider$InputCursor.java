/*
 * Immutable position while walking a list of first/last letter pairs. The head of currentPairList
 * is the pair being consumed, and countInPair is how many of its candidates are already taken.
 * advance returns a new cursor, so callers replace their reference instead of mutating one.
 * Equality and hashing cover the pair list and the offset but not the owning divider.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.immutable.List;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipeGenerationJobDivider$InputCursor implements Product, Serializable {
    private final List currentPairList;
    private final int countInPair;
    public final SwipeGenerationJobDivider $outer;

    public SwipeGenerationJobDivider$InputCursor(SwipeGenerationJobDivider $outer, List currentPairList, int countInPair) {
        this.currentPairList = currentPairList;
        this.countInPair = countInPair;
        this.$outer = $outer;
        Product$class.$init$(this);
    }

    // Moves forward inside the current pair, or on to the next pair once it is used up
    public SwipeGenerationJobDivider$InputCursor advance(final int byAmount) {
        // The head pair is read, so the list must not be empty. For example, if the head has 5
        // candidates at offset 3, advance(1) gives offset 4, while advance(2) reaches 5 and moves
        // to the tail at offset 0. An amount beyond what remains in the head is not carried into
        // the next pair, so callers advance by at most that remainder.
        int newCountOfPair = countInPair() + byAmount;

        return newCountOfPair < ((FirstLastLetterPair) currentPairList().head()).amountOfCanidates() ?
                new SwipeGenerationJobDivider$InputCursor(ginger$wordPrediction$swipe$SwipeGenerationJobDivider$InputCursor$$$outer(),
                        currentPairList(), countInPair() + byAmount) :
                new SwipeGenerationJobDivider$InputCursor(ginger$wordPrediction$swipe$SwipeGenerationJobDivider$InputCursor$$$outer(),
                        (List) currentPairList().tail(), 0);
    }

    public boolean canEqual(Object other) {
        return other instanceof SwipeGenerationJobDivider$InputCursor;
    }

    public int countInPair() { return this.countInPair; }

    public List currentPairList() { return this.currentPairList; }

    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            int isSameType;
            if ((other instanceof SwipeGenerationJobDivider$InputCursor))
                isSameType = 1;
            else
                isSameType = 0;
            if (isSameType != 0) {
                SwipeGenerationJobDivider$InputCursor that = (SwipeGenerationJobDivider$InputCursor)other;
                List pairs = this.currentPairList();
                List otherPairs = that.currentPairList();
                int matches;
                // Pair lists compare null-safely and offsets by value, and canEqual is checked
                // last.
                if (pairs != null ? pairs.equals(otherPairs) : otherPairs == null) {
                    int count = this.countInPair();
                    int otherCount = that.countInPair();
                    if (count == otherCount) {
                        matches = 1;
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

    /**
     * Returns the divider that created this cursor; advance passes it on so new cursors keep the
     * same owner.
     */
    public SwipeGenerationJobDivider ginger$wordPrediction$swipe$SwipeGenerationJobDivider$InputCursor$$$outer() {
        return $outer;
    }

    public int hashCode() {
        // Mixes a fixed seed with the pair-list hash and the offset, then finalizes with the arity
        // 2: the same fields equals compares.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.currentPairList())), this.countInPair()), 2);
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the pair list and index 1 the boxed offset; other indexes throw.
     */
    public Object productElement(int x$1) {
        switch (x$1) {
            case 0:
                return this.currentPairList();
            case 1:
                return BoxesRunTime.boxToInteger(this.countInPair());
        }
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "InputCursor";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
