/*
 * Immutable pair of a keyword string and its similarity, held in a query term's keyword list.
 * EmojiToQuerySimilarityCalculator keeps a pair only when the emoji carries that keyword, and
 * copies its similarity into a TermMatch. Equality and hashing cover both fields. The Product
 * methods expose the keyword at index 0 and the similarity at index 1.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class QueryTermKeyword implements Product, Serializable {
    private final String keyword;
    private final double similarity;

    public String keyword() { return keyword; }
    public double similarity() { return similarity; }

    public QueryTermKeyword(String keyword, double similarity) {
        this.keyword = keyword;
        this.similarity = similarity;
        Product$class.$init$(this);
    }

    @Override
    public boolean equals(Object x) {
        if (this != x) {
            boolean b;
            if (x instanceof QueryTermKeyword) {
                b = true;
            } else {
                b = false;
            }
            if (b) {
                QueryTermKeyword other = (QueryTermKeyword)x;
                String thisKeyword = this.keyword();
                String otherKeyword = other.keyword();
                // Null-safe comparison; the keyword check is case-sensitive because it uses
                // String.equals.
                if (thisKeyword == null) {
                    if (otherKeyword != null) {
                        return false;
                    }
                } else if (!thisKeyword.equals(otherKeyword)) {
                    return false;
                }

                // Similarity is compared with ==, so a pair holding NaN equals only itself,
                // through the identity check above.
                return this.similarity() == other.similarity() && other.canEqual(this);
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean canEqual(Object x) {
        return x instanceof QueryTermKeyword;
    }
    @Override
    public int hashCode() {
        // Hashes the keyword and then the similarity onto a fixed seed, finalized with the field
        // count 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(keyword())), Statics.doubleHash(similarity())), 2);
    }
    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object
     */
    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
    @Override
    public int productArity() {
        return 2;
    }
    @Override
    public Object productElement(int x) {
        switch (x) {
            case 0:
                return this.keyword();
            case 1:
                return BoxesRunTime.boxToDouble(this.similarity());
            default:
                // Indices other than 0 and 1 throw IndexOutOfBoundsException carrying the index.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x).toString());
        }
    }

    @Override
    public String productPrefix() {
        return "QueryTermKeyword";
    }
    /**
     * An iterator over all the fields of this product.
     *
     * @return An iterator over all the fields of this product.
     */
    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }
}
