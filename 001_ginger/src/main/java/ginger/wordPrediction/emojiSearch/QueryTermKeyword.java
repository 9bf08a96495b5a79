/*
 * Immutable pairing of a keyword string with a similarity score. It is shaped like
 * KeywordSimilarity but with the fields in reverse order, the keyword at index 0 and the score at
 * index 1, and a plain string in place of an EmojiSearchKeyword.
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

    public QueryTermKeyword(String keyword, double similarity) {
        this.keyword = keyword;
        this.similarity = similarity;
        Product$class.$init$(this);
    }

    public String keyword() {
        return keyword;
    }

    public double similarity() {
        return similarity;
    }

    @Override public boolean canEqual(Object that) {
        if (that instanceof QueryTermKeyword) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        // Index 0 gives the keyword and index 1 the boxed score; any other index throws
        // IndexOutOfBoundsException carrying the index.
        switch (n) {
            case 0:
                return keyword();
            case 1:
                return BoxesRunTime.boxToDouble(similarity());
        }
        throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
    }

    @Override public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof QueryTermKeyword) {
                QueryTermKeyword qtk = (QueryTermKeyword) o;
                // Keywords compare null-safely with equals and scores with ==, so NaN never
                // matches; canEqual is also checked from the other side.
                return (keyword() == null ? qtk.keyword() == null : keyword().equals(qtk.keyword())) && similarity() == qtk.similarity() && qtk.canEqual(this);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

   @Override public int hashCode() {
        // Mixes the keyword hash and then the score hash into a fixed seed, finalised with field
        // count 2; it uses the fields of equals, so equal instances hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(keyword())), Statics.doubleHash(similarity())), 2);
    }

    @Override public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "QueryTermKeyword";
    }
}
