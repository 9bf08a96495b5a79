/*
 * Immutable pairing of a similarity score with an emoji search keyword. It has value equality and
 * a Product view over its two fields, with the similarity at index 0 and the keyword at index 1.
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
    public KeywordSimilarity(double similarity, EmojiSearchKeyword keyword) {
        this.similarity = similarity;
        this.keyword = keyword;
        Product$class.$init$(this);
    }


    public double similarity() {
        return similarity;
    }

    public EmojiSearchKeyword keyword() {
        return keyword;
    }

    @Override
    public boolean canEqual(Object that) {
        if (that instanceof KeywordSimilarity) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        // Index 0 gives the similarity boxed as a Double and index 1 the keyword; any other index
        // throws IndexOutOfBoundsException carrying the index as its message.
        switch (n) {
            case 0:
                return BoxesRunTime.boxToDouble(similarity());
            case 1:
                return keyword();
        }
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    }

    @Override public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof KeywordSimilarity) {
                KeywordSimilarity ks = (KeywordSimilarity) o;
                // Scores compare with ==, so NaN never equals NaN while 0.0 equals -0.0; a null
                // keyword equals only a null keyword, and canEqual is also checked from the other
                // side.
                return similarity() == ks.similarity() && (keyword() == null ? ks.keyword() == null : keyword().equals(ks.keyword())) && ks.canEqual(this);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override public int hashCode() {
                // Mixes the similarity hash and then the keyword hash into a fixed seed, finalised
                // with field count 2; it uses the same fields as equals, so equal instances hash
                // alike.
                return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.doubleHash(similarity())), Statics.anyHash(keyword())), 2);
    }

    @Override public String toString() {
        // Formats as the prefix followed by both fields, comma-separated, in parentheses.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }
    
    @Override
    public String productPrefix() {
        return "KeywordSimilarity";
    }
}
