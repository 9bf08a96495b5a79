/*
 * Immutable value holding a first letter, a last letter and a candidate count. Equality, hashing
 * and Scala Product access are all built from those three fields, in the same order.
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
    private final int amountOfCanidates;

    public FirstLastLetterPair(char firstLetter, char lastLetter, int amountOfCanidates) {
        this.firstLetter = firstLetter;
        this.lastLetter = lastLetter;
        this.amountOfCanidates = amountOfCanidates;
        Product$class.$init$(this);
    }

    public int amountOfCanidates() {
        return amountOfCanidates;
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof FirstLastLetterPair;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // Two pairs are equal only when both are FirstLastLetterPair, each accepts the other
            // through canEqual, and all three fields match. The same reference short-circuits to
            // true.
            if (!(o instanceof FirstLastLetterPair) || !((FirstLastLetterPair) o).canEqual(this) || firstLetter() != ((FirstLastLetterPair) o).firstLetter() || lastLetter() != ((FirstLastLetterPair) o).lastLetter() || amountOfCanidates() != ((FirstLastLetterPair) o).amountOfCanidates())
                return false;
        }
        return true;
    }

    public char firstLetter() {
        return this.firstLetter;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order that equals compares them, then finalizes with the
        // arity 3, so equal pairs hash alike. If a field is added, it must be added here and in
        // equals together.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, this.firstLetter()), this.lastLetter()), this.amountOfCanidates()), 3);
    }

    public char lastLetter() {
        return this.lastLetter;
    }

    @Override
    public int productArity() {
        return 3;
    }

    @Override
    public Object productElement(int n) {
        // Indices follow constructor order: 0 is the first letter, 1 the last letter and 2 the
        // count. Any other n throws IndexOutOfBoundsException carrying n as its message.
        switch (n) {
            case 0:
                return BoxesRunTime.boxToCharacter(this.firstLetter());
            case 1:
                return BoxesRunTime.boxToCharacter(this.lastLetter());
            case 2:
                return BoxesRunTime.boxToInteger(this.amountOfCanidates());
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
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
    public String toString() {
        // Built from productPrefix and the elements, so a pair ('h','o',12) prints as
        // FirstLastLetterPair(h,o,12).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
