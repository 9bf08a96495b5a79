/*
 * Immutable value holding a key's letter and the letters of its neighbouring keys grouped by
 * direction, with value equality, hashing and printing over all five fields. The four sets are
 * stored as given, and all() merges them into one set. productArity, productElement and
 * productIterator expose the fields in constructor order (letter, left, right, above, below), and
 * toString prints them in that order.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.immutable.Set;
import scala.collection.Iterator;
import scala.collection.mutable.Builder;
import scala.collection.TraversableOnce;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class KeyNeighbors implements Product/*Product*/,Serializable/*Serializable*/ {
	
    public KeyNeighbors(char letter, Set left, Set right, Set above, Set below) {
        this.letter = letter;
        this.left = left;
        this.right = right;
        this.above = above;
        this.below = below;
        Product$class.$init$(this);
    }

    public char letter() {
        return this.letter;
    }

    public Set left() {
        return this.left;
    }

    public Set right() {
        return this.right;
    }

    public Set above() {
        return this.above;
    }

    public Set below() {
        return this.below;
    }

    /**
     * Unions the four direction sets through a set builder, so a letter present in more than one
     * set appears once; with four empty sets the result is empty.
     */
    public Set all() {
        Builder builder = Predef$.MODULE$.Set().newBuilder();
        builder.$plus$plus$eq((TraversableOnce) this.right());
        builder.$plus$plus$eq((TraversableOnce) this.left());
        builder.$plus$plus$eq((TraversableOnce) this.below());
        builder.$plus$plus$eq((TraversableOnce) this.above());
        return (Set) builder.result();
    }

    @Override public String productPrefix() {
        return "KeyNeighbors";
    }

    @Override public int productArity() {
        return 5;
    }

    /**
     * Index 0 is the letter boxed as a Character and 1 to 4 are the sets in constructor order; any
     * other index throws IndexOutOfBoundsException whose message is the index.
     */
    @Override public Object productElement(int n) {
        Object output;
        switch (n) {
            default: throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());

            case 4: output = this.below(); break;
            case 3: output = this.above(); break;
            case 2: output = this.right(); break;
            case 1: output = this.left(); break;
            case 0: output = BoxesRunTime.boxToCharacter(this.letter()); break;
        }

        return output;
    }

    @Override public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override public boolean canEqual(Object obj) {
        return obj instanceof KeyNeighbors;
    }

    /**
     * Mixes the letter and the hash of each set in the same order equals compares them, then
     * finalizes with the field count 5, so equal instances hash equally.
     */
    @Override public int hashCode() {
        int hash = -889275714;
        hash = Statics.mix(hash, this.letter());
        hash = Statics.mix(hash, Statics.anyHash(this.left()));
        hash = Statics.mix(hash, Statics.anyHash(this.right()));
        hash = Statics.mix(hash, Statics.anyHash(this.above()));
        hash = Statics.mix(hash, Statics.anyHash(this.below()));
        return Statics.finalizeHash(hash, 5);
    }

    /**
     * Prints the prefix followed by the product elements in parentheses, for example
     * KeyNeighbors(a,Set(s),Set(d),Set(q),Set(z)) for letter a with one letter in each direction.
     */
    @Override public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * True for the same reference. Otherwise obj must be a KeyNeighbors with the same letter and
     * equal left, right, above and below sets, where two null sets count as equal and one null
     * does not. Any failed check breaks out of the fields block to the false assignment, and the
     * final canEqual call lets the other object refuse the comparison.
     */
    @Override public boolean equals(Object obj) {
        boolean output;
        if (this != obj) {
            boolean equal;
            outcome:
            {
                boolean same;
                comparison:
                {
                    if (obj instanceof KeyNeighbors) {
                        KeyNeighbors that = (KeyNeighbors) obj;
                        if (this.letter() == that.letter()) {
                            fields:
                            {
                                Set own = this.left();
                                Set otherLeft = that.left();
                                if (own == null) {
                                    if (otherLeft != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherLeft)) {
                                    break fields;
                                }

                                own = this.right();
                                Set otherRight = that.right();
                                if (own == null) {
                                    if (otherRight != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherRight)) {
                                    break fields;
                                }

                                own = this.above();
                                Set otherAbove = that.above();
                                if (own == null) {
                                    if (otherAbove != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherAbove)) {
                                    break fields;
                                }

                                own = this.below();
                                Set otherBelow = that.below();
                                if (own == null) {
                                    if (otherBelow != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherBelow)) {
                                    break fields;
                                }

                                if (that.canEqual(this)) {
                                    same = true;
                                    break comparison;
                                }
                            }
                        }
                    }

                    same = false;
                }

                equal = same;
                if (equal) {
                    equal = true;
                    break outcome;
                }
            }

            if (!equal) {
                output = false;
                return output;
            }
        }

        output = true;
        return output;
    }

    /**
     * Fields are final and set only in the constructor; the sets are kept as passed in, so
     * equality and hashing depend on those sets staying unchanged.
     */
    private final char letter;
    private final Set left;
    private final Set right;
    private final Set above;
    private final Set below;

}
