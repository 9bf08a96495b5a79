/*
 * Immutable value pairing the original letter plus its high-quality alternatives with a second set
 * holding the remaining alternatives. Equality, hashing and the Product methods all work over
 * these two sets in that order. copy builds a new instance rather than changing this one.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.immutable.Set;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

/**
 * The most plausible alternative letters for a given letter.
 * <p>
 * @param originalAndHighQuality original letter along with high quality alternatives.
 * @param other all other alternatives.
 */
public class LetterAlternatives implements Product, Serializable {
    private final Set originalAndHighQuality;
    private final Set other;

    public LetterAlternatives(Set originalAndHighQuality, Set other) {
        this.originalAndHighQuality = originalAndHighQuality;
        this.other = other;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object obj) {
        return (obj instanceof LetterAlternatives);
    }

    /**
     * Returns a new instance holding the given sets; the receiver is left unchanged.
     */
    public LetterAlternatives copy(Set originalAndHighQuality, Set other) {
        return new LetterAlternatives(originalAndHighQuality, other);
    }

    /**
     * Supplies the current originalAndHighQuality as the default first argument to copy, so a copy
     * that changes only other keeps this set.
     */
    public Set copy$default$1() {
        return originalAndHighQuality();
    }

    public boolean equals(Object obj) {
        boolean _equals;
        // The same object is equal at once. Otherwise obj must be a LetterAlternatives whose two
        // sets equal these, with two nulls counting as equal, and that.canEqual(this) must agree.
        if (this != obj) {
            boolean result;
            boolean matches;
            check:
            {
                boolean isLetterAlternatives;
                if (obj instanceof LetterAlternatives)
                    isLetterAlternatives = true;
                else
                    isLetterAlternatives = false;

                if (isLetterAlternatives) {
                    LetterAlternatives that = (LetterAlternatives) obj;
                    mismatch:
                    {
                        Set mine = originalAndHighQuality();
                        Set theirs = that.originalAndHighQuality();
                        if (mine == null) {
                            if (theirs != null) {
                                break mismatch;
                            }
                        } else if (!mine.equals(theirs)) {
                            break mismatch;
                        }

                        mine = other();
                        theirs = that.other();
                        if (mine == null) {
                            if (theirs != null) {
                                break mismatch;
                            }
                        } else if (!mine.equals(theirs)) {
                            break mismatch;
                        }

                        if (that.canEqual(this)) {
                            matches = true;
                            break check;
                        }
                    }

                    // Reached when either set differs or canEqual refused.
                    matches = false;
                    break check;
                }

                // Reached only when obj is not a LetterAlternatives, which includes null.
                result = false;
                return result;
            }

            result = matches;
            return result;
        }

        _equals = true;
        return _equals;
    }

    public int hashCode() {
        // Hashes the product elements through ScalaRunTime, so the result depends on the same two
        // sets that equals compares, and equal instances hash alike.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public Set originalAndHighQuality() {
        return originalAndHighQuality;
    }

    public Set other() {
        return other;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is originalAndHighQuality and index 1 is other. Any other index, such as 2, throws
     * IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int n) {
        Set element;
        switch (n) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            case 0:
                element = originalAndHighQuality();
                break;
            case 1:
                element = other();
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "LetterAlternatives";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
