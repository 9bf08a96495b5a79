package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.c.bz;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;
import scala.o;

/**
 * Immutable value holding a path position, the letter there, its anchor type and the set of that
 * letter plus its keyboard neighbors.
 */
public class Anchor implements cm, df {
    private final int index;
    private final char char_;
    private final o anchorType;
    private final bz anchorPlusNeighbors;

    public Anchor(int index, char char_, o anchorType, bz anchorPlusNeighbors) {
        this.index = index;
        this.char_ = char_;
        this.anchorType = anchorType;
        this.anchorPlusNeighbors = anchorPlusNeighbors;
        // Runs the product-trait initializer; keep it after the fields are assigned.
        co.c(this);
    }

    public int index() {
        return index;
    }

    public char char_() {
        return char_;
    }

    public o anchorType() {
        return anchorType;
    }

    public bz anchorPlusNeighbors() {
        return anchorPlusNeighbors;
    }

    @Override
    public int productArity() {
        return 4;
    }

    @Override
    public Object productElement(int n) {
        Object productElement;
        switch (n) {
            case 0:
                productElement = u.a(this.index());
                break;
            case 1:
                productElement = u.a(this.char_());
                break;
            case 2:
                productElement = this.anchorType();
                break;
            case 3:
                productElement = this.anchorPlusNeighbors();
                break;
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
        return productElement;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "Anchor";
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof Anchor;
    }

    @Override
    public boolean equals(Object other) {
        // Fields compare by value, with null equal only to null; the match also needs
        // that.canEqual(this), so a subclass can refuse equality.
        boolean result;
        if (this != other) {
            if (other instanceof Anchor) {
                Anchor that = (Anchor) other;
                if (this.index() == that.index() && this.char_() == that.char_()) {
                    o type = this.anchorType();
                    o thatType = that.anchorType();
                    if (type == null) {
                        if (thatType != null) {
                            return false;
                        }
                    } else if (!type.equals(thatType)) {
                        return false;
                    }

                    bz neighbors = this.anchorPlusNeighbors();
                    bz thatNeighbors = that.anchorPlusNeighbors();
                    if (neighbors == null) {
                        if (thatNeighbors != null) {
                            return false;
                        }
                    } else if (!neighbors.equals(thatNeighbors)) {
                        return false;
                    }

                    if (that.canEqual(this)) {
                        result = true;
                        return result;
                    }
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the four fields in constructor order from a fixed seed and finishes with the field
        // count 4, so equal anchors hash equally.
        return ag.c(ag.a(ag.a(ag.a(ag.a(-889275714, index()), char_()), ag.a(anchorType())),
                ag.a(anchorPlusNeighbors())), 4);
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }
}
