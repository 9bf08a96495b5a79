package ginger.wordPrediction.spelling;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Value class of a char and its similarity; equality and hash use both fields.
 */
public class AddedCharacter implements cm, df {
    private final char char_;
    private final double similarity;

    public AddedCharacter(char char_, double similarity) {
        this.char_ = char_;
        this.similarity = similarity;
        co.c(this);
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof AddedCharacter;
    }

    public char char_() {
        return char_;
    }

    @Override
    public boolean equals(Object that) {
        boolean result;
        done: {
            if (this != that) {
                if (that instanceof AddedCharacter) {
                    AddedCharacter other = (AddedCharacter)that;
                    // Similarities compare with ==, so NaN never equals itself and 0.0 equals
                    // -0.0.
                    if (this.char_() == other.char_() && this.similarity() == other.similarity() && other.canEqual(this)) {
                        result = true;
                        break done;
                    }
                }

                result = false;
                return result;
            }

            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Seeds the hash and mixes both fields, then finalizes with the arity 2.
        int hash = -889275714;
        hash = ag.a(hash, this.char_());
        hash = ag.a(hash, ag.a(this.similarity()));
        hash = ag.c(hash, 2);
        return hash;
    }

    @Override
    public int productArity() {
        return 2;
    }

    /**
     * Index 0 is the char, 1 the similarity; any other index throws.
     */
    @Override
    public Object productElement(int index) {
        Object element;
        switch(index) {
            case 0:
                element = u.a(this.char_());
                return element;
            case 1:
                element = u.a(this.similarity());
                return element;
            default:
                throw new IndexOutOfBoundsException(u.a(index).toString());
        }
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "AddedCharacter";
    }

    public double similarity() {
        return this.similarity;
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }
}
