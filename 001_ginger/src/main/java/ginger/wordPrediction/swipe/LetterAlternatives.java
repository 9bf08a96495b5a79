/*
 * Immutable pair of letter sets, one named for the original and high-quality alternatives and one
 * for the rest, with value equality, hashing, copying and printing over both fields.
 * productElement exposes the fields as 0 and 1 in constructor order. hashCode and toString are
 * derived from those elements.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.immutable.Set;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class LetterAlternatives implements Product/*Product*/,Serializable/*Serializable*/ {
    public LetterAlternatives(Set originalAndHighQuality, Set other) {
        this.originalAndHighQuality = originalAndHighQuality;
        this.other = other;
        Product$class.$init$(this);
    }

    public Set originalAndHighQuality() {
        return this.originalAndHighQuality;
    }

    public Set other() {
        return this.other;
    }

    /**
     * Builds a new instance from the given sets and leaves the current one unchanged.
     */
    public LetterAlternatives copy(Set originalAndHighQualityAlternatives, Set otherLetterAlternatives) {
        return new LetterAlternatives(originalAndHighQualityAlternatives, otherLetterAlternatives);
    }

    /**
     * Supplies the current first set as the default for copy's first argument.
     */
    public Set copy$default$1() {
        return this.originalAndHighQuality();
    }

    @Override public String productPrefix() {
        return "LetterAlternatives";
    }

    @Override public int productArity() {
        return 2;
    }

    /**
     * Index 0 is originalAndHighQuality and 1 is other; any other index throws
     * IndexOutOfBoundsException with the index as its message.
     */
    @Override public Object productElement(int n) {
        Object output;
        switch (n) {
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());

            case 1: output = this.other(); break;
            case 0: output = this.originalAndHighQuality(); break;
        }

        return output;
    }

    @Override public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public boolean canEqual(Object obj) {
        return obj instanceof LetterAlternatives;
    }

    /**
     * Computes the hash from the product elements, so it agrees with equals, which compares the
     * same two sets.
     */
    public int hashCode () {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * True for the same reference. Otherwise obj must be a LetterAlternatives whose two sets equal
     * these, with a null set matching only another null, and that.canEqual(this) must hold. Each
     * mismatch sets same to false and breaks to the shared false result.
     */
    @Override public boolean equals(Object obj) {
        boolean result;

        done: {
            boolean equal;

            if (this != obj) {
                boolean same;
                compared: {
                    if (obj instanceof LetterAlternatives) {

                        LetterAlternatives that = (LetterAlternatives) obj;
                        Set own = this.originalAndHighQuality();
                        Set otherOriginal = that.originalAndHighQuality();

                        if (own == null) {
                            if (otherOriginal != null) {
                                same = false;
                                break compared;
                            }
                        }
                        else if (!own.equals(otherOriginal)) {
                            same = false;
                            break compared;
                        }

                        own = this.other();
                        Set otherRest = that.other();

                        if (own == null) {
                            if (otherRest != null) {
                                same = false;
                                break compared;
                            }
                        }
                        else if (!own.equals(otherRest)) {
                            same = false;
                            break compared;
                        }

                        if (that.canEqual(this)) {
                            same = true;
                            break compared;
                        }
                    }

                    same = false;
                }

                if (!same) {
                    equal = false;
                    result = equal;
                    break done;
                }
            }

            equal = true;
            result = equal;
        }
        return result;
    }

    private final Set originalAndHighQuality;
    private final Set other;
}
