package ginger.wordPrediction.swipe;

import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.di;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;
import scala.o;

/**
 * Immutable pair of horizontal and vertical direction tagged with a character.
 */
public class Direction implements cm, df {
    private final o horizontal;
    private final o vertical;
    private final char char_;

    public Direction(o horizontal, o vertical, char char_) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.char_ = char_;
        co.c(this);
    }

    public o horizontal() {
        return this.horizontal;
    }

    public o vertical() {
        return this.vertical;
    }

    public char char_() {
        return this.char_;
    }

    @Override
    public String toString() {
        // Builds text such as Direction(HorizontalDirection.X,VerticalDirection.Y,'c') by
        // interleaving the four literal parts with the three fields.
        return new di(cc.a.a((Object[]) new String[]{"Direction(HorizontalDirection.", ",VerticalDirection.", ",'",
                "')"})).b(cc.a.a((Object) new Object[]{this.horizontal(), this.vertical(), u.a(this.char_())}));
    }

    @Override
    public int productArity() {
        return 3;
    }

    @Override
    public Object productElement(int n) {
        Object element;
        switch (n) {
            case 0:
                element = this.horizontal();
                break;
            case 1:
                element = this.vertical();
                break;
            case 2:
                element = u.a(this.char_());
                break;
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }

        return element;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "Direction";
    }

    @Override
    public int hashCode() {
        // Seeded mix of horizontal, vertical and char, finished with arity 3; keep it in step with
        // equals.
        return ag.c(ag.a(ag.a(ag.a(-889275714, ag.a(horizontal())), ag.a(vertical())), char_()), 3);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof Direction;
    }

    @Override
    public boolean equals(Object other) {
        // Directions compare null-safely, then the char must match and that.canEqual(this) must
        // hold.
        boolean result;
        if (this != other) {
            if (other instanceof Direction) {
                Direction that = (Direction) other;
                o horizontal = this.horizontal();
                o thatHorizontal = that.horizontal();
                if (horizontal == null) {
                    if (thatHorizontal != null) {
                        return false;
                    }
                } else if (!horizontal.equals(thatHorizontal)) {
                    return false;
                }

                o vertical = this.vertical();
                o thatVertical = that.vertical();
                if (vertical == null) {
                    if (thatVertical != null) {
                        return false;
                    }
                } else if (!vertical.equals(thatVertical)) {
                    return false;
                }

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
