/*
 * Holds an immutable pairing of a similarity score with an emoji search keyword, bound to the
 * ByKeywordPrefixEmojiQueryBuilder that created it. Equality, hashing and the string form are all
 * derived from the two fields. The product methods expose the same fields by position, so generic
 * code can walk them in order.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity implements Product, Serializable {
    private final double similarity;
    private final EmojiSearchKeyword keyword;
    /**
     * Public so that equals can compare it by reference on the other instance: pairs with equal
     * fields but different enclosing builders are never equal.
     */
    public final ByKeywordPrefixEmojiQueryBuilder $outer;

    public ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity(ByKeywordPrefixEmojiQueryBuilder outer, double similarity, EmojiSearchKeyword keyword) {
        this.similarity = similarity;
        this.keyword = keyword;
        // A null outer builder aborts construction with a NullPointerException.
        if (outer == null) {
            throw null;
        }
        this.$outer = outer;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if ((other instanceof ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity &&
                    ((ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity) other).$outer == this.$outer)) {
                boolean sameFields;
                ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity that = (ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity) other;
                // Uses primitive ==, so a NaN similarity makes two otherwise identical but
                // distinct pairs unequal, while 0.0 and -0.0 compare equal.
                if (this.similarity() == that.similarity()) {
                    EmojiSearchKeyword ownKeyword = this.keyword();
                    EmojiSearchKeyword otherKeyword = that.keyword();
                    // Two null keywords count as matching; otherwise the keyword's own equals
                    // decides.
                    if (ownKeyword == null) {
                        if (otherKeyword != null) {
                            sameFields = false;
                            return sameFields && that.canEqual(this);
                        }
                    } else if (!ownKeyword.equals(otherKeyword)) {
                        sameFields = false;
                        return sameFields && that.canEqual(this);
                    }

                    sameFields = true;
                    // Also asks the other side's canEqual, so a subclass that narrows canEqual can
                    // refuse the match.
                    return sameFields && that.canEqual(this);
                }

                sameFields = false;
                return sameFields && that.canEqual(this);
            }

            return false;
        } else {
            return true;
        }
    }

    public ByKeywordPrefixEmojiQueryBuilder ginger$wordPrediction$emojiSearch$ByKeywordPrefixEmojiQueryBuilder$KeywordSimilarity$$$outer() {
        return this.$outer;
    }

    public int hashCode() {
        // Mixes a fixed seed with the similarity hash and then the keyword hash, and finishes with
        // the arity of 2. The outer builder is left out, so pairs from different builders may
        // share a hash.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.doubleHash(this.similarity())), Statics.anyHash(this.keyword())), this.productArity());
    }

    public EmojiSearchKeyword keyword() {
        return this.keyword;
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 yields the boxed similarity and index 1 the keyword, matching productArity of 2.
     */
    public Object productElement(int index) {
        Object element;
        switch (index) {
            case 0:
                element = BoxesRunTime.boxToDouble(this.similarity());
                break;
            case 1:
                element = this.keyword();
                break;
            default:
                // Any other index, including a negative one, throws with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "KeywordSimilarity";
    }

    public double similarity() {
        return this.similarity;
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
