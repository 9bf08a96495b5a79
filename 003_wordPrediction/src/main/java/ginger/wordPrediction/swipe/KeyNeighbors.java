/*
 * Immutable value holding one key's letter and the sets of letters found to its left, right, above
 * and below, as KeyNeighborFinder builds them. Equality and hashing both cover the letter and all
 * four sets, so equal instances hash alike and can be used as map keys. The Product methods expose
 * the five fields in constructor order, and toString and iteration are built on them.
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

/**
 * Neighboring keys for a given key.
 * @param above keys above
 * @param below keys below
 * @param right keys to the right
 * @param left keys to the left
 */
public class KeyNeighbors implements Product, Serializable {
    private final char letter;
    private final Set left;
    private final Set right;
    private final Set above;
    private final Set below;

    public KeyNeighbors(char letter, Set left, Set right, Set above, Set below) {
        this.letter = letter;
        this.left = left;
        this.right = right;
        this.above = above;
        this.below = below;
        Product$class.$init$(this);
    }

    public Set above() {
        return above;
    }

    /**
     * Unions the four directional sets into one new immutable Set and leaves the originals
     * unchanged. A letter present in several groups appears once. With left {q}, right {e} and the
     * rest empty, the result is {q, e}.
     */
    public Set all() {
        Builder builder = Predef$.MODULE$.Set().newBuilder();
        builder.$plus$plus$eq((TraversableOnce)right());
        builder.$plus$plus$eq((TraversableOnce)left());
        builder.$plus$plus$eq((TraversableOnce)below());
        builder.$plus$plus$eq((TraversableOnce)above());
        return (Set) builder.result();
    }

    public Set below() {
        return below;
    }

    public boolean canEqual(Object obj) {
        return (obj instanceof KeyNeighbors);
    }

    public boolean equals(Object obj) {
        boolean _equals;
        // Reference equality returns true at once. Otherwise obj must be a KeyNeighbors with the
        // same letter and equal left, right, above and below sets, where two null sets also count
        // as equal. Finally that.canEqual(this) must hold.
        if(this != obj) {
            boolean result;
            boolean matches;
            check: {
                boolean isKeyNeighbors;
                if(obj instanceof KeyNeighbors)
                    isKeyNeighbors = true;
                else
                    isKeyNeighbors = false;

                if(isKeyNeighbors) {
                    KeyNeighbors that = (KeyNeighbors)obj;
                    if(this.letter() == that.letter()) {
                        mismatch: {
                            Set mine = this.left();
                            Set theirs = that.left();
                            if(mine == null) {
                                if(theirs != null)
                                    break mismatch;
                            } else if(!mine.equals(theirs))
                                break mismatch;

                            mine = this.right();
                            theirs = that.right();
                            if(mine == null) {
                                if(theirs != null)
                                    break mismatch;
                            } else if(!mine.equals(theirs))
                                break mismatch;

                            mine = this.above();
                            theirs = that.above();
                            if(mine == null) {
                                if(theirs != null)
                                    break mismatch;
                            } else if(!mine.equals(theirs))
                                break mismatch;

                            mine = this.below();
                            theirs = that.below();
                            if(mine == null) {
                                if(theirs != null)
                                    break mismatch;
                            } else if(!mine.equals(theirs))
                                break mismatch;

                            if(that.canEqual(this)) {
                                matches = true;
                                break check;
                            }
                        }
                    }

                    // Reached when the letters differ, when any set comparison broke out of the
                    // mismatch block, or when canEqual refused.
                    matches = false;
                    break check;
                }

                // Reached only when obj is not a KeyNeighbors, which includes null.
                result = false;
                return result;
            }

            result = matches;
            return result;
        }

        _equals = true;
        return _equals;
    }

    public int hashCode() {
        // Starts from a fixed seed and mixes in the letter, then the hash of each set in field
        // order, then finalizes with the field count 5. These are the same fields equals compares.
        int hash = -889275714;
        hash = scala.runtime.Statics.mix(hash, letter());
        hash = scala.runtime.Statics.mix(hash, scala.runtime.Statics.anyHash(left()));
        hash = scala.runtime.Statics.mix(hash, scala.runtime.Statics.anyHash(right()));
        hash = scala.runtime.Statics.mix(hash, scala.runtime.Statics.anyHash(above()));
        hash = scala.runtime.Statics.mix(hash, scala.runtime.Statics.anyHash(below()));
        return scala.runtime.Statics.finalizeHash(hash, 5);
    }

    public Set left() {
        return this.left;
    }

    public char letter() {
        return this.letter;
    }

    public int productArity() {
        return 5;
    }

    /**
     * Fields are indexed in constructor order: 0 is the boxed letter, then 1 left, 2 right, 3
     * above and 4 below. Any other index, such as 5 or -1, throws IndexOutOfBoundsException with
     * the index as its message.
     */
    public Object productElement(int n) {
        Object element;
        switch(n) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
            case 0:
                element = BoxesRunTime.boxToCharacter(letter());
                break;
            case 1:
                element = this.left();
                break;
            case 2:
                element = this.right();
                break;
            case 3:
                element = this.above();
                break;
            case 4:
                element = this.below();
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "KeyNeighbors";
    }

    public Set right() {
        return this.right;
    }

    /**
     * Prints the product prefix followed by the five elements in parentheses, for example
     * KeyNeighbors(b,Set(a),Set(c),Set(),Set()).
     */
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
