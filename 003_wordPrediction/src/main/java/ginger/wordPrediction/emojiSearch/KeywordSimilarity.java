/*
 * Immutable pair of an emoji search keyword and the similarity score given to it.
 * SimiliarKeywordsFinder creates one for each keyword that a query token's prefix variations
 * reach. Equality and hashing cover both fields. The Product methods expose the similarity at
 * index 0 and the keyword at index 1 for generic printing and iteration.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class KeywordSimilarity implements Product, Serializable {
    private final double similarity;
    private final EmojiSearchKeyword keyword;

    public double similarity() { return similarity; }
    public EmojiSearchKeyword keyword() { return keyword; }

    public KeywordSimilarity(double similarity, EmojiSearchKeyword keyword) {
        this.similarity = similarity;
        this.keyword = keyword;
        Product$class.$init$(this);
    }

    @Override
    public boolean equals(Object x) {
        if (this != x) {
            boolean b;
            if (x instanceof KeywordSimilarity) {
                b = true;
            } else {
                b = false;
            }
            if (b) {
                KeywordSimilarity other = (KeywordSimilarity)x;
                // Similarity is checked first with ==, so NaN scores never compare equal and 0.0
                // equals -0.0; the keyword is compared only after that.
                if (this.similarity() == other.similarity()) {
                    EmojiSearchKeyword thisKeyword = this.keyword();
                    EmojiSearchKeyword otherKeyword = other.keyword();
                    // Null-safe: two null keywords count as equal, a null against a non-null does
                    // not.
                    if (thisKeyword == null) {
                        if (otherKeyword != null) {
                            return false;
                        }
                    } else if (!thisKeyword.equals(otherKeyword)) {
                        return false;
                    }

                    // Calling canEqual on the other object keeps the comparison symmetric.
                    return other.canEqual(this);
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }
    @Override
    public boolean canEqual(Object x) {
        return x instanceof KeywordSimilarity;
    }
    @Override
    public int hashCode() {
        // Mixes the similarity and keyword hashes in constructor order onto a fixed seed and
        // finalizes with the field count 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.doubleHash(similarity())), Statics.anyHash(keyword())), 2);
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
                return BoxesRunTime.boxToDouble(this.similarity());
            case 1:
                return this.keyword();
            default:
                // Any index other than 0 or 1 throws IndexOutOfBoundsException with the index as
                // its message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x).toString());
        }
    }

    @Override
    public String productPrefix() {
        return "KeywordSimilarity";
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
