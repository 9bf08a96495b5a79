/*
 * Immutable value recording that one query term matched one emoji keyword with a given similarity,
 * tied to the calculator instance that created it. The calculator builds these, sorts them and
 * folds over them, using the term and the keyword as set members. Equality needs the same owning
 * calculator object plus an equal term, keyword and similarity. The Product methods expose the
 * three fields by index 0 to 2 for generic printing and iteration.
 */
package ginger.wordPrediction.emojiSearch;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class EmojiToQuerySimilarityCalculator$TermMatch implements Product, Serializable {
    /**
     * Owning calculator; equals compares it by reference, so matches made by two different
     * calculator instances are never equal.
     */
    public final  EmojiToQuerySimilarityCalculator $outer;
    private final EmojiSearchQueryTerm term;
    private final String matchedKeyword;
    private final double similarity;

    public EmojiSearchQueryTerm term() { return term; }
    public String matchedKeyword() { return matchedKeyword; }
    public double similarity() { return similarity; }

    public EmojiToQuerySimilarityCalculator$TermMatch(EmojiToQuerySimilarityCalculator calculator, EmojiSearchQueryTerm term, String matchedKeyword, double similarity) {
        this.term = term;
        this.matchedKeyword = matchedKeyword;
        this.similarity = similarity;
        // A null owner is refused: throw null raises a NullPointerException, after the three
        // fields have already been assigned.
        if (calculator == null) {
            throw null;
        }

        this.$outer = calculator;
        Product$class.$init$(this);
    }

    public  EmojiToQuerySimilarityCalculator ginger$wordPrediction$emojiSearch$EmojiToQuerySimilarityCalculator$TermMatch$$$outer() { return $outer; }

    @Override
    public boolean equals(Object x$1) {
        if (this != x$1) {
            boolean bool1 = x$1 instanceof EmojiToQuerySimilarityCalculator$TermMatch;
            boolean bool2 = false;
            if(bool1) {
                EmojiToQuerySimilarityCalculator$TermMatch termMatch = (EmojiToQuerySimilarityCalculator$TermMatch)x$1;
                if (termMatch.ginger$wordPrediction$emojiSearch$EmojiToQuerySimilarityCalculator$TermMatch$$$outer() == ginger$wordPrediction$emojiSearch$EmojiToQuerySimilarityCalculator$TermMatch$$$outer()) { bool2 = true; } else { bool2 = false; }
            } else {
                bool2 = false;
            }
            if (bool2) {
                EmojiToQuerySimilarityCalculator$TermMatch other = (EmojiToQuerySimilarityCalculator$TermMatch)x$1;
                EmojiSearchQueryTerm thisTerm = term();
                EmojiSearchQueryTerm otherTerm = other.term();

                // Null-safe comparison: two null terms count as equal, but a null against a
                // non-null does not.
                if (thisTerm == null) {if (otherTerm != null) return false;}
                else if (!thisTerm.equals(otherTerm)) {return false;}

                String thisKeyword = matchedKeyword();
                String otherKeyword = other.matchedKeyword();
                if (thisKeyword == null) {
                    if (otherKeyword != null) return false;
                } else if (!thisKeyword.equals(otherKeyword)) return false;

                // Doubles are compared with ==, so a NaN similarity never equals another match's
                // and 0.0 equals -0.0; the final canEqual on the other object keeps equality
                // symmetric.
                return similarity() == other.similarity() && other.canEqual(this);
            }
            return false;
        }
        return true;
    }





    @Override
    public boolean canEqual(Object x$1) {
        return x$1 instanceof EmojiToQuerySimilarityCalculator$TermMatch;
    }

    @Override
    public int hashCode() {
        // Mixes the term, keyword and similarity hashes in field order onto a fixed seed and
        // finalizes with the field count 3; the owner is not hashed.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(term())), Statics.anyHash(matchedKeyword())), Statics.doubleHash(similarity())), 3);
    }
    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object
     */
    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
    @Override
    public int productArity() {
        return 3;
    }

    @Override
    public Object productElement(int x$1) {
        switch (x$1) {
            case 0: return term();
            case 1: return matchedKeyword();
            default:
                break;
        }
        // Index 2 returns the similarity boxed as a Double; any index outside 0 to 2 throws
        // IndexOutOfBoundsException with the index as its message.
        if (x$1 == 2 ) { return BoxesRunTime.boxToDouble(similarity());  } else {
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }
    }

    @Override
    public String productPrefix() {
        return "TermMatch";
    }

    /**
     * An iterator over all the fields of this product.
     *
     * @return An iterator over all the fields of this product.
     */
    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }
}
