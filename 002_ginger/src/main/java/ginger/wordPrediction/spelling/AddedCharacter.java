package ginger.wordPrediction.spelling;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.dd;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Value type pairing a character with a similarity; equality and hashing use both fields.
 */
public class AddedCharacter implements cm, dd {
    private final char char_;
    private final double similarity;

    @Override
    public boolean canEqual(Object other) {
        return other instanceof AddedCharacter;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof AddedCharacter)) {
                return false;
            }
            AddedCharacter character = (AddedCharacter) other;
            // Similarities are compared with ==, so a NaN similarity is never equal, not even to
            // itself.
            if (!(this.char_() == character.char_() && this.similarity() == character.similarity() && character.canEqual(this))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        switch (index) {
            case 0:
                element = u.a(this.char_());
                break;
            case 1:
                element = u.a(this.similarity());
                break;
            default:
                throw new IndexOutOfBoundsException(u.a(index).toString());
        }

        return element;
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "AddedCharacter";
    }

    @Override
    public int hashCode() {
        // Combines both fields with arity 2, so equal instances give equal hashes.
        return ag.c(ag.a(ag.a(-889275714, this.char_()),
                ag.a(this.similarity())), 2);
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }

    public char char_() {
        return this.char_;
    }

    public double similarity() {
        return this.similarity;
    }

    public AddedCharacter(char char_, double similarity) {
        this.char_ = char_;
        this.similarity = similarity;
        co.c(this);
    }
}
