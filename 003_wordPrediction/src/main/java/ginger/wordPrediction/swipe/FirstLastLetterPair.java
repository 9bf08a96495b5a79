/*
 * Immutable value holding a first letter, a last letter and an integer candidate count. Like the
 * other value classes here, it exposes its fields by position for generic iteration and toString.
 * equals and hashCode cover all three fields.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class FirstLastLetterPair implements Product, Serializable {
    private final char firstLetter;
    private final char lastLetter;
    /**
     * The candidate count takes part in equality and hashing just like the two letters, so pairs
     * with the same letters but different counts are not equal.
     */
    private final int amountOfCanidates;

    public FirstLastLetterPair(char firstLetter, char lastLetter, int amountOfCanidates) {
        this.firstLetter = firstLetter;
        this.lastLetter = lastLetter;
        this.amountOfCanidates = amountOfCanidates;
        Product$class.$init$(this);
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
            // Positions follow constructor order (first letter, last letter, count); any other n
            // throws IndexOutOfBoundsException.
            case 0:
                element = BoxesRunTime.boxToCharacter(this.firstLetter());
                break;
            case 1:
                element = BoxesRunTime.boxToCharacter(this.lastLetter());
                break;
            case 2:
                element = BoxesRunTime.boxToInteger(this.amountOfCanidates());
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
        return "FirstLastLetterPair";
    }

    @Override
    public int hashCode() {
        // Mixes first letter, last letter and count in that order from a fixed seed and finalizes
        // with arity 3. The chars are widened to int, so equal pairs hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, firstLetter()), lastLetter()), amountOfCanidates()), 3);
    }

    @Override
    public String toString() {
        // Renders the prefix and the elements, for example FirstLastLetterPair(a,z,3) for letters
        // 'a' and 'z' and a count of 3.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof FirstLastLetterPair;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if (this != other) {
            if (other instanceof FirstLastLetterPair) {
                FirstLastLetterPair that = (FirstLastLetterPair) other;
                // All three fields are primitives, so no null checks are needed. The canEqual call
                // keeps equality symmetric if a subclass narrows it.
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
