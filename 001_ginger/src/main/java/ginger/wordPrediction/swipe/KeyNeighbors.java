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
 * Value type holding one key's letter and its neighbour letters split into four directions;
 * equality and hashing cover all five fields.
 */
public class KeyNeighbors implements cm/*Product*/,df/*Serializable*/ {
	
    public KeyNeighbors(char letter, bz left, bz right, bz above, bz below) {
        this.letter = letter;
        this.left = left;
        this.right = right;
        this.above = above;
        this.below = below;
        // Runs the Product initialisation shared by these value types; it must come after the
        // fields are set.
        co.c(this);
    }

    public char letter() {
        return this.letter;
    }

    public bz left() {
        return this.left;
    }

    public bz right() {
        return this.right;
    }

    public bz above() {
        return this.above;
    }

    public bz below() {
        return this.below;
    }

    /**
     * Concatenates the four lists in the order right, left, below, above, without removing
     * duplicates; code that ranks by position depends on this order.
     */
    public bz all() {
        bb builder = cc.a.c().b();
        builder.a((ig) this.right());
        builder.a((ig) this.left());
        builder.a((ig) this.below());
        builder.a((ig) this.above());
        return (bz) builder.b();
    }

    @Override public String productPrefix() {
        return "KeyNeighbors";
    }

    @Override public int productArity() {
        return 5;
    }

    /**
     * The indices follow the constructor's parameter order, 0 being letter and 4 being below; the
     * letter is returned boxed.
     */
    @Override public Object productElement(int n) {
        Object output;
        switch (n) {
            default: throw new IndexOutOfBoundsException(u.a(n).toString());

            case 4: output = this.below(); break;
            case 3: output = this.above(); break;
            case 2: output = this.right(); break;
            case 1: output = this.left(); break;
            case 0: output = u.a(this.letter()); break;
        }

        return output;
    }

    @Override public cp productIterator() {
        return ae.a.c(this);
    }

    @Override public boolean canEqual(Object obj) {
        return obj instanceof KeyNeighbors;
    }

    @Override public int hashCode() {
        // Mixes the fields in constructor order and then finalises with arity 5; changing the
        // field order or the count changes every hash.
        int hash = -889275714;
        hash = ag.a(hash, this.letter());
        hash = ag.a(hash, ag.a(this.left()));
        hash = ag.a(hash, ag.a(this.right()));
        hash = ag.a(hash, ag.a(this.above()));
        hash = ag.a(hash, ag.a(this.below()));
        return ag.c(hash, 5);
    }

    @Override public String toString() {
        return ae.a.a(this);
    }

    /**
     * Two instances are equal when their letters match and all four lists are equal, with null
     * treated as equal only to null; canEqual is checked last so subclasses can refuse the match.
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
                                bz own = this.left();
                                bz otherLeft = that.left();
                                if (own == null) {
                                    if (otherLeft != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherLeft)) {
                                    break fields;
                                }

                                own = this.right();
                                bz otherRight = that.right();
                                if (own == null) {
                                    if (otherRight != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherRight)) {
                                    break fields;
                                }

                                own = this.above();
                                bz otherAbove = that.above();
                                if (own == null) {
                                    if (otherAbove != null) {
                                        break fields;
                                    }
                                } else if (!own.equals(otherAbove)) {
                                    break fields;
                                }

                                own = this.below();
                                bz otherBelow = that.below();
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

    private final char letter;
    private final bz left;
    private final bz right;
    private final bz above;
    private final bz below;

}
