package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.c.bz;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.u;

/**
 * Value type pairing the original and high-quality letter alternatives with all the other
 * alternatives; equality and hashing depend on both fields.
 */
public class LetterAlternatives implements cm/*Product*/,df/*Serializable*/ {
    public LetterAlternatives(bz originalAndHighQuality, bz other) {
        this.originalAndHighQuality = originalAndHighQuality;
        this.other = other;
        co.c(this);
    }

    public bz originalAndHighQuality() {
        return this.originalAndHighQuality;
    }

    public bz other() {
        return this.other;
    }

    /**
     * The parameter names differ from the field names, but the order is the same: the high-quality
     * list comes first.
     */
    public LetterAlternatives copy(bz originalAndHighQualityAlternatives, bz otherLetterAlternatives) {
        return new LetterAlternatives(originalAndHighQualityAlternatives, otherLetterAlternatives);
    }

    /**
     * Supplies the default for copy's first argument, so a copy that changes only the second field
     * keeps the current first list.
     */
    public bz copy$default$1() {
        return this.originalAndHighQuality();
    }

    @Override public String productPrefix() {
        return "LetterAlternatives";
    }

    @Override public int productArity() {
        return 2;
    }

    /**
     * Index 0 is originalAndHighQuality and index 1 is other; any other index throws.
     */
    @Override public Object productElement(int n) {
        Object output;
        switch (n) {
            default: throw new IndexOutOfBoundsException(u.a(n).toString());

            case 1: output = this.other(); break;
            case 0: output = this.originalAndHighQuality(); break;
        }

        return output;
    }

    @Override public cp productIterator() {
        return ae.a.c(this);
    }

    @Override public boolean canEqual(Object obj) {
        return obj instanceof LetterAlternatives;
    }

    /**
     * Hashing goes through the generic product hash over both fields, so it stays consistent with
     * equals.
     */
    public int hashCode () {
        return ae.a.b(this);
    }

    @Override public String toString() {
        return ae.a.a(this);
    }

    /**
     * Equal when both lists are equal, with null matching only null, and the other object's
     * canEqual accepts this one.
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
                        bz own = this.originalAndHighQuality();
                        bz otherOriginal = that.originalAndHighQuality();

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
                        bz otherRest = that.other();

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

    private final bz originalAndHighQuality;
    private final bz other;
}
