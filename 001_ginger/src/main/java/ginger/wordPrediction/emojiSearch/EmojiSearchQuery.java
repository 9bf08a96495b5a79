/*
 * Immutable wrapper around a single sequence, queryTermMathces, that gives it value equality,
 * hashing and a printable form. Two queries are equal when their sequences hold equal elements in
 * the same order.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public class EmojiSearchQuery implements Product, Serializable {
    private final Seq queryTermMathces;

    public EmojiSearchQuery(Seq queryTermMathces) {
        this.queryTermMathces = queryTermMathces;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof EmojiSearchQuery;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EmojiSearchQuery) {
                EmojiSearchQuery emojiSearchQuery = (EmojiSearchQuery) o;
                Seq terms = queryTermMathces();
                Seq otherTerms = emojiSearchQuery.queryTermMathces();
                // Null matches only null; otherwise Scala Seq equality decides. So a List and a
                // Vector holding the same terms in the same order compare equal.
                if (terms == null ? otherTerms == null : terms.equals(otherTerms)) {
                    if (emojiSearchQuery.canEqual(this)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Delegates to the runtime's generic product hash, which reads the single element through
        // the Product methods, so it agrees with equals.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public int productArity() {
        return 1;
    }

    public Object productElement(int index) {
        switch (index) {
            case 0:
                return queryTermMathces();
            default:
                // Only index 0 exists; any other index throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiSearchQuery";
    }

    public Seq queryTermMathces() {
        return this.queryTermMathces;
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
