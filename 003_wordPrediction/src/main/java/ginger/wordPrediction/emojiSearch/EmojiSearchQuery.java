/*
 * Immutable query holding a sequence of terms, as built by ByKeywordPrefixEmojiQueryBuilder with
 * one EmojiSearchQueryTerm per token. Equality, hashing and the Product accessors all rest on that
 * single field.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class EmojiSearchQuery implements Product, Serializable {
    private final Seq terms;

    public EmojiSearchQuery(Seq terms) {
        this.terms = terms;
        Product$class.$init$(this);
    }



    public boolean canEqual(Object obj) {
        return obj instanceof EmojiSearchQuery;
    }

    /**
     * Two queries are equal when their term sequences are equal in order (or both null) and
     * canEqual accepts this. A query is always equal to itself through the reference check.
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
                        Seq thisTerms = this.terms();
                        Seq otherTerms = other.terms();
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
        // Delegates to ScalaRunTime, which hashes the product elements (here only terms), so
        // queries with equal terms hash alike.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public int productArity() {
        return 1;
    }

    public Object productElement(int x$1) {
        switch (x$1) {
            case 0:
                return this.terms();
            default:
                // The only valid index is 0, which returns terms; any other index throws, with the
                // index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiSearchQuery";
    }

    public Seq terms() {
        return this.terms;
    }

    public String toString() {
        // Renders as EmojiSearchQuery(terms), with the terms in their own string form.
        return ScalaRunTime$.MODULE$._toString(this);
    }


}
