/*
 * Immutable value for one anchor: a position, the character at that position, an anchor type and a
 * set of accepted characters. It implements Scala's Product, so ScalaRunTime helpers walk its four
 * fields by position for iteration and toString. equals and hashCode both cover all four fields,
 * which lets anchors serve as set elements or map keys. Besides AnchorBuilder's mapping,
 * FirstAndLastFuzzyAnchorFilter builds edge anchors with the default type and an empty set.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.immutable.Set;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class Anchor implements Product, Serializable {
    private final int index;
    private final char char_;
    private final Value anchorType;
    /**
     * Accepted characters for this anchor. AnchorBuilder's mapping fills it from the neighbor
     * lookup, and the Anchor$ default leaves it empty.
     */
    private final Set anchorPlusNeighbors;

    public Anchor(int index, char char_, Value anchorType, Set anchorPlusNeighbors) {
        this.index = index;
        this.char_ = char_;
        this.anchorType = anchorType;
        this.anchorPlusNeighbors = anchorPlusNeighbors;
        // The Product trait initializer runs last, after all four fields are assigned.
        Product$class.$init$(this);
    }

    public int index() {
        return index;
    }

    public char char_() {
        return char_;
    }

    public Value anchorType() {
        return anchorType;
    }

    public Set anchorPlusNeighbors() {
        return anchorPlusNeighbors;
    }

    @Override
    public int productArity() {
        return 4;
    }

    @Override
    public Object productElement(int n) {
        Object productElement;
        // Positions follow constructor order (index, char, type, neighbors) because
        // productIterator and toString read fields by position. Any n outside 0..3 throws
        // IndexOutOfBoundsException with n as its message.
        switch (n) {
            case 0:
                productElement = BoxesRunTime.boxToInteger(this.index());
                break;
            case 1:
                productElement = BoxesRunTime.boxToCharacter(this.char_());
                break;
            case 2:
                productElement = this.anchorType();
                break;
            case 3:
                productElement = this.anchorPlusNeighbors();
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
        return productElement;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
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
        boolean result;
        if (this != other) {
            if (other instanceof Anchor) {
                Anchor that = (Anchor) other;
                // The primitive fields are compared first. The two reference fields then use
                // null-aware equality, so two null types or two null sets count as equal.
                if (this.index() == that.index() && this.char_() == that.char_()) {
                    Value type = this.anchorType();
                    Value thatType = that.anchorType();
                    if (type == null) {
                        if (thatType != null) {
                            return false;
                        }
                    } else if (!type.equals(thatType)) {
                        return false;
                    }

                    Set neighbors = this.anchorPlusNeighbors();
                    Set thatNeighbors = that.anchorPlusNeighbors();
                    if (neighbors == null) {
                        if (thatNeighbors != null) {
                            return false;
                        }
                    } else if (!neighbors.equals(thatNeighbors)) {
                        return false;
                    }

                    // Reverse check: the other object must also accept this one as comparable,
                    // which keeps equality symmetric if a subclass narrows canEqual.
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
        // Mixes index, char, type and neighbors in the same order equals compares them, starting
        // from a fixed seed and finalizing with the field count 4, so equal anchors hash alike.
        // The char is widened to int before mixing.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, index()), char_()), Statics.anyHash(anchorType())),
                Statics.anyHash(anchorPlusNeighbors())), 4);
    }

    @Override
    public String toString() {
        // Renders the prefix and the four elements, for example Anchor(3,e,<type>,<set>).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
