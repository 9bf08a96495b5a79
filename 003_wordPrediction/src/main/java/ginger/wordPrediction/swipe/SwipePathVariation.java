package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable text and similarity value pair. Equality compares both, with similarity compared by
 * double ==.
 */
public class SwipePathVariation  implements cm,df {

    private final String text;
    private final double similarity;

    public SwipePathVariation(String _text, double _similarity) {
        text = _text;
        similarity = _similarity;
        co.c(this);
    }

    public boolean canEqual(Object obj) {
        return obj instanceof SwipePathVariation;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (this != obj) {
            if ((obj instanceof SwipePathVariation ? true : false) == false) {
                return result;
            }
            SwipePathVariation other = (SwipePathVariation) obj;
            String ownText = text();
            String otherText = other.text();
            // Double == makes NaN unequal to itself, while the hash of NaN stays consistent; 0.0
            // and -0.0 compare equal.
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
        // Mixes hashes of text and similarity, then finalizes with arity 2, keeping equal values
        // consistent with equals.
        return ag.c(ag.a(ag.a(-889275714, ag.a(text())), ag.a(similarity())),
                2);
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int n) {
        Object v2;
        switch (n) {
            case 0:
                v2 = text();
                break;
            case 1:
                v2 = u.a(similarity());
                break;
            default:
                // Only indices 0 and 1 are valid, matching productArity.
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
        return v2;
    }

    public cp productIterator() {
        return ae.a.c(this);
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

    public String toString() {
        return ae.a.a(this);
    }

}
