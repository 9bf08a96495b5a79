package ginger.wordPrediction.emojiSearch;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.collection.ek;
import scala.df;
import scala.e.ae;
import scala.e.u;

/**
 * Immutable wrapper around the ordered query terms, one per token.
 */
public class EmojiSearchQuery implements cm, df {
    private final ek terms;

    public EmojiSearchQuery(ek terms) {
        this.terms = terms;
        co.c(this);
    }



    public boolean canEqual(Object obj) {
        return obj instanceof EmojiSearchQuery;
    }

    /**
     * Equal only when the term sequences are equal (null matching null) and the other object
     * accepts this one through canEqual.
     */
    public boolean equals(Object x$1) {
        boolean result;
        done:
        {
            if (this != x$1) {
                boolean isInstance;
                mismatch:
                {
                    if (x$1 instanceof EmojiSearchQuery) {
                        isInstance = true;
                    } else {
                        isInstance = false;
                    }

                    if (isInstance) {
                        EmojiSearchQuery other = (EmojiSearchQuery) x$1;
                        ek thisTerms = this.terms();
                        ek otherTerms = other.terms();
                        if (thisTerms == null) {
                            if (otherTerms != null) {
                                break mismatch;
                            }
                        } else if (!thisTerms.equals(otherTerms)) {
                            break mismatch;
                        }

                        if (other.canEqual(this)) {
                            result = true;
                            break done;
                        }
                    }
                }

                result = false;
                break done;
            }

            result = true;
        }

        return result;
    }

    public int hashCode() {
        // Hash is computed generically from the single product element.
        return ae.a.b(this);
    }

    public int productArity() {
        return 1;
    }

    /**
     * The only element is the terms sequence at index 0.
     */
    public Object productElement(int x$1) {
        switch (x$1) {
            case 0:
                return this.terms();
            default:
                throw new IndexOutOfBoundsException(u.a(x$1).toString());
        }
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "EmojiSearchQuery";
    }

    public ek terms() {
        return this.terms;
    }

    public String toString() {
        return ae.a.a(this);
    }


}
