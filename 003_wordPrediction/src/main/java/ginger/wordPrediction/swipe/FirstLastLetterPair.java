package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Value holding a first letter, a last letter and a candidate count.
 */
public class FirstLastLetterPair implements cm, df {
    private final char firstLetter;
    private final char lastLetter;
    private final int amountOfCanidates;

    public FirstLastLetterPair(char firstLetter, char lastLetter, int amountOfCanidates) {
        this.firstLetter = firstLetter;
        this.lastLetter = lastLetter;
        this.amountOfCanidates = amountOfCanidates;
        co.c(this);
    }

    public char firstLetter() {
        return this.firstLetter;
    }

    public char lastLetter() {
        return this.lastLetter;
    }

    public int amountOfCanidates() {
        return this.amountOfCanidates;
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
                element = u.a(this.firstLetter());
                break;
            case 1:
                element = u.a(this.lastLetter());
                break;
            case 2:
                element = u.a(this.amountOfCanidates());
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
        return "FirstLastLetterPair";
    }

    @Override
    public int hashCode() {
        // Seeded hash over the three fields finished with arity 3; matches the field-wise equals.
        return ag.c(ag.a(ag.a(ag.a(-889275714, firstLetter()), lastLetter()), amountOfCanidates()), 3);
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof FirstLastLetterPair;
    }

    @Override
    public boolean equals(Object other) {
        // All three fields must match and that.canEqual(this) must hold.
        boolean result;
        if (this != other) {
            if (other instanceof FirstLastLetterPair) {
                FirstLastLetterPair that = (FirstLastLetterPair) other;
                if (this.firstLetter() == that.firstLetter() && this.lastLetter() == that.lastLetter() && this.amountOfCanidates() == that.amountOfCanidates() && that.canEqual(this)) {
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
