package ginger.wordPrediction.swipe;

import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.c.bz;
import scala.collection.cp;
import scala.collection.d.bb;
import scala.collection.ig;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Neighboring keys for a given key.
 * @param above keys above
 * @param below keys below
 * @param right keys to the right
 * @param left keys to the left
 */
public class KeyNeighbors implements cm, df {
    /**
     * Holds a key's letter and its neighbors split into four directions, with equality by value
     * over all five fields.
     */
    private final char letter;
    private final bz left;
    private final bz right;
    private final bz above;
    private final bz below;

    public KeyNeighbors(char letter, bz left, bz right, bz above, bz below) {
        this.letter = letter;
        this.left = left;
        this.right = right;
        this.above = above;
        this.below = below;
        // Scala's product initializer call, which every case-class constructor makes.
        co.c(this);
    }

    public bz above() {
        return above;
    }

    /**
     * Joins the four groups into one set, so a letter that appears in more than one group is kept
     * only once.
     */
    public bz all() {
        bb builder = cc.a.c().b();
        builder.a((ig)right());
        builder.a((ig)left());
        builder.a((ig)below());
        builder.a((ig)above());
        return (bz) builder.b();
    }

    public bz below() {
        return below;
    }

    public boolean canEqual(Object obj) {
        return (obj instanceof KeyNeighbors);
    }

    /**
     * Value equality: the same letter and equal left, right, above and below sets; a null field
     * equals only another null field.
     */
    public boolean equals(Object obj) {
        boolean _equals;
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
                            bz mine = this.left();
                            bz theirs = that.left();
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

                            // The other object may also refuse the match through canEqual, which
                            // keeps equality symmetric for subclasses.
                            if(that.canEqual(this)) {
                                matches = true;
                                break check;
                            }
                        }
                    }

                    matches = false;
                    break check;
                }

                result = false;
                return result;
            }

            result = matches;
            return result;
        }

        _equals = true;
        return _equals;
    }

    /**
     * Mixes the letter and the four sets in the same order as productElement and ends with the
     * field count 5, so objects that compare equal also hash alike.
     */
    public int hashCode() {
        int hash = -889275714;
        hash = scala.e.ag.a(hash, letter());
        hash = scala.e.ag.a(hash, scala.e.ag.a(left()));
        hash = scala.e.ag.a(hash, scala.e.ag.a(right()));
        hash = scala.e.ag.a(hash, scala.e.ag.a(above()));
        hash = scala.e.ag.a(hash, scala.e.ag.a(below()));
        return scala.e.ag.c(hash, 5);
    }

    public bz left() {
        return this.left;
    }

    public char letter() {
        return this.letter;
    }

    public int productArity() {
        return 5;
    }

    /**
     * Index order is letter, left, right, above, below; any other index throws.
     */
    public Object productElement(int n) {
        Object element;
        switch(n) {
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
            case 0:
                element = u.a(letter());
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
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "KeyNeighbors";
    }

    public bz right() {
        return this.right;
    }

    public String toString() {
        return ae.a.a(this);
    }
}
