/*
 * Immutable value pairing a horizontal Enumeration value and a vertical Enumeration value with a
 * character. Its toString prints a form naming the HorizontalDirection and VerticalDirection
 * enumerations, instead of the generic Product rendering the other value classes use. equals and
 * hashCode cover all three fields: the enumeration values are compared null-aware and the
 * character by value.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.StringContext;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class Direction implements Product, Serializable {
    private final Value horizontal;
    private final Value vertical;
    private final char char_;

    public Direction(Value horizontal, Value vertical, char char_) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.char_ = char_;
        Product$class.$init$(this);
    }

    public Value horizontal() {
        return this.horizontal;
    }

    public Value vertical() {
        return this.vertical;
    }

    public char char_() {
        return this.char_;
    }

    @Override
    public String toString() {
        // Built by string interpolation from each Value's own toString. Values named H and V with
        // char 'a' print as Direction(HorizontalDirection.H,VerticalDirection.V,'a').
        return new StringContext(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Direction(HorizontalDirection.", ",VerticalDirection.", ",'",
                "')"})).s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{this.horizontal(), this.vertical(), BoxesRunTime.boxToCharacter(this.char_())}));
    }

    @Override
    public int productArity() {
        return 3;
    }

    @Override
    public Object productElement(int n) {
        Object element;
        // Positions follow constructor order (horizontal, vertical, char), which is what
        // productIterator yields. Any other n throws IndexOutOfBoundsException.
        switch (n) {
            case 0:
                element = this.horizontal();
                break;
            case 1:
                element = this.vertical();
                break;
            case 2:
                element = BoxesRunTime.boxToCharacter(this.char_());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        // Still Direction, as used by the generic Product helpers, even though toString is
        // overridden.
        return "Direction";
    }

    @Override
    public int hashCode() {
        // Mixes horizontal, vertical and char in that order from a fixed seed and finalizes with
        // arity 3, so directions that are equal under equals get the same hash.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(horizontal())), Statics.anyHash(vertical())), char_()), 3);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof Direction;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this != other) {
            if (other instanceof Direction) {
                Direction that = (Direction) other;
                Value horizontal = this.horizontal();
                Value thatHorizontal = that.horizontal();
                // A null value equals only another null; otherwise Value.equals decides.
                if (horizontal == null) {
                    if (thatHorizontal != null) {
                        return false;
                    }
                } else if (!horizontal.equals(thatHorizontal)) {
                    return false;
                }

                Value vertical = this.vertical();
                Value thatVertical = that.vertical();
                if (vertical == null) {
                    if (thatVertical != null) {
                        return false;
                    }
                } else if (!vertical.equals(thatVertical)) {
                    return false;
                }

                // The char is compared last, after both enumeration values, together with the
                // reverse canEqual check.
                if (this.char_() == that.char_() && that.canEqual(this)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
