/*
 * Holds a candidate text and its similarity score with Scala product behaviour, so equality,
 * hashing and the string form all use exactly these two fields.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipePathVariation  implements Product,Serializable {

    private final String text;
    private final double similarity;

    public SwipePathVariation(String _text, double _similarity) {
        text = _text;
        similarity = _similarity;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object obj) {
        return obj instanceof SwipePathVariation;
    }

    /**
     * Two values are equal when their texts match (two nulls count as a match), their similarities
     * are equal under ==, and the other object's canEqual accepts this one. As a result, a NaN
     * similarity equals nothing but the same object.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (this != obj) {
            if ((obj instanceof SwipePathVariation ? true : false) == false) {
                return result;
            }
            SwipePathVariation other = (SwipePathVariation) obj;
            String ownText = text();
            String otherText = other.text();
            if (((ownText == null ? otherText == null : ownText
                    .equals(otherText)) && similarity() == other.similarity())
                    && other.canEqual(this)) {
                return true;
            }
            return result;
        }
        return true;
    }

    public int hashCode() {
        // Mixes a fixed seed with the text's hash and a double hash of the similarity, then
        // finalises with the arity 2.
        return Statics.finalizeHash(Statics.mix(Statics.mix(-889275714, Statics.anyHash(text())), Statics.doubleHash(similarity())),
                2);
    }

    public int productArity() {
        return 2;
    }

    /**
     * Index 0 gives the text and index 1 the boxed similarity. Any other index throws
     * IndexOutOfBoundsException with that index as its message.
     */
    public Object productElement(int n) {
        Object v2;
        switch (n) {
            case 0:
                v2 = text();
                break;
            case 1:
                v2 = BoxesRunTime.boxToDouble(similarity());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
        return v2;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "SwipePathVariation";
    }

    public double similarity() {
        return similarity;
    }

    public String text() {
        return text;
    }

    /**
     * Renders the value as the product prefix followed by both fields.
     */
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

}
