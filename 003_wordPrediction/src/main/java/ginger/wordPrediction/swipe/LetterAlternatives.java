package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.c.bz;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.u;

/**
 * The most plausible alternative letters for a given letter.
 * <p>
 * @param originalAndHighQuality original letter along with high quality alternatives.
 * @param other all other alternatives.
 */
public class LetterAlternatives implements cm, df {
    /**
     * Immutable pair of letter sets, with equality by value.
     */
    private final bz originalAndHighQuality;
    private final bz other;

    public LetterAlternatives(bz originalAndHighQuality, bz other) {
        this.originalAndHighQuality = originalAndHighQuality;
        this.other = other;
        co.c(this);
    }

    public boolean canEqual(Object obj) {
        return (obj instanceof LetterAlternatives);
    }

    /**
     * Builds a new instance and leaves this one unchanged.
     */
    public LetterAlternatives copy(bz originalAndHighQuality, bz other) {
        return new LetterAlternatives(originalAndHighQuality, other);
    }

    public bz copy$default$1() {
        return originalAndHighQuality();
    }

    /**
     * Equal when both sets are equal, with a null field equal only to another null field, and the
     * other object also accepts the match through canEqual.
     */
    public boolean equals(Object obj) {
        boolean _equals;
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
                        bz mine = originalAndHighQuality();
                        bz theirs = that.originalAndHighQuality();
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

                    matches = false;
                    break check;
                }

                result = false;
                return result;
            }

            result = matches;
            return result;
        }

        _equals = true;
        return _equals;
    }

    /**
     * Product-based hash over both fields, consistent with equals.
     */
    public int hashCode() {
        return ae.a.b(this);
    }

    public bz originalAndHighQuality() {
        return originalAndHighQuality;
    }

    public bz other() {
        return other;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is originalAndHighQuality and index 1 is other; any other index throws.
     */
    public Object productElement(int n) {
        bz element;
        switch (n) {
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
            case 0:
                element = originalAndHighQuality();
                break;
            case 1:
                element = other();
        }

        return element;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "LetterAlternatives";
    }

    public String toString() {
        return ae.a.a(this);
    }
}
