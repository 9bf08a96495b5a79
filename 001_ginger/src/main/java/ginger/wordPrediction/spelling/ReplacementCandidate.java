/*
 * Immutable value with five fields: a suggestion plus the scores used to rank it. Equality and
 * hashing are value-based. The Product methods expose the fields by position in constructor order,
 * and toString and productIterator are built on that order. copy builds a new instance, and its
 * copy$default methods return the current field values so that fields left out carry over.
 */
package ginger.wordPrediction.spelling;

import ginger.wordPrediction.DetailedSuggestion;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

/**
 * Holds all of the factors that participate in deciding which suggestion to take
 * Adds information on the suggestion from the SuggestionCandidate to that:
 * - How "similar" is the Suggestion on the Token
 * - Was the first Letter modified.
 * - hasSpace - whether a suffix of the token text has a space inside,
 *  which means it's a "SplitWords" Replacement
 *
 * @param suggestionCandidate - All the SuggestionCandidate info
 * @param similarity - How similar the Candidate is to the Token
 * @param modifiedFirstLetter - true if first letter was modified
 * @param numOfAdditionalCharacters - counts how many extra chars in Suggestion
 * @param hasSpace - whether a suffix of the token text has a space inside.
 */
public class ReplacementCandidate implements Product, Serializable {
    private final boolean hasSpace;
    private final int numOfAdditionalCharacters;
    private final boolean modifiedFirstLetter;
    private final double similarity;
    private final DetailedSuggestion suggestionCandidate;

    /**
     * Shortcut the deciders use to compare against the token text; it delegates to the wrapped
     * suggestion, so it fails when that suggestion is null.
     */
    public CharSequence text() {
        return suggestionCandidate().text();
    }

    public ReplacementCandidate(DetailedSuggestion suggestionCandidate, double similarity,
                                boolean modifiedFirstLetter, int numOfAdditionalCharacters, boolean hasSpace) {
        this.suggestionCandidate = suggestionCandidate;
        this.similarity = similarity;
        this.modifiedFirstLetter = modifiedFirstLetter;
        this.numOfAdditionalCharacters = numOfAdditionalCharacters;
        this.hasSpace = hasSpace;
        // Runs Product's shared initialization after every field has been assigned.
        Product$class.$init$(this);
    }

    @Override
    public String toString() {
        // Built from productPrefix and the productElement values, giving a form like
        // ReplacementCandidate(s,0.9,false,0,false), where s is the suggestion's own text form.
        return ScalaRunTime$.MODULE$._toString(this);
    }

    @Override
    public boolean canEqual(Object that) {
        // Accepts subclasses too; equals calls this on the other object, so both sides must agree
        // before they count as equal.
        return that instanceof ReplacementCandidate;
    }

    public ReplacementCandidate copy(DetailedSuggestion suggestionCandidate, double similarity,
                                     boolean modifiedFirstLetter, int numOfAdditionalCharacters, boolean hasSpace) {
        return new ReplacementCandidate(suggestionCandidate, similarity, modifiedFirstLetter,
                numOfAdditionalCharacters, hasSpace);
    }

    /**
     * No copy default exists for the first parameter, so a suggestion must always be given.
     */
    public double copy$default$2() {
        return similarity();
    }

    public boolean copy$default$3() {
        return modifiedFirstLetter();
    }

    public int copy$default$4() {
        return numOfAdditionalCharacters();
    }

    public boolean copy$default$5() {
        return hasSpace();
    }

    @Override
    public String productPrefix() {
        return "ReplacementCandidate";
    }

    @Override
    public int productArity() {
        return 5;
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public Object productElement(int index) {
        // Index order must match the constructor parameter order; any index outside 0 to 4 throws
        // IndexOutOfBoundsException with the index as its message.
        switch (index) {
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            case 0:
                return suggestionCandidate();
            case 1:
                return BoxesRunTime.boxToDouble(similarity());
            case 2:
                return BoxesRunTime.boxToBoolean(modifiedFirstLetter());
            case 3:
                return BoxesRunTime.boxToInteger(numOfAdditionalCharacters());
            case 4:
                return BoxesRunTime.boxToBoolean(hasSpace());
        }
    }

    @Override
    public int hashCode() {
        // Fixed seed; fields are mixed in productElement order, and finalizeHash receives the
        // arity 5.
        int hash = -889275714;
        hash = Statics.mix(hash, Statics.anyHash(this.suggestionCandidate()));
        hash = Statics.mix(hash, Statics.doubleHash(this.similarity()));
        // Booleans are mixed as 1231 or 1237, the values Boolean.hashCode gives for true and
        // false.
        hash = Statics.mix(hash, this.modifiedFirstLetter() ? 1231 : 1237);
        hash = Statics.mix(hash, this.numOfAdditionalCharacters());
        hash = Statics.mix(hash, this.hasSpace() ? 1231 : 1237);
        return Statics.finalizeHash(hash, 5);
    }

    @Override
    public boolean equals(Object that) {
        if (this != that) {
            boolean sameType;
            if (that instanceof ReplacementCandidate) {
                sameType = true;
            } else {
                sameType = false;
            }

            if (sameType) {
                ReplacementCandidate other = (ReplacementCandidate)that;
                DetailedSuggestion suggestion = this.suggestionCandidate();
                DetailedSuggestion otherSuggestion = other.suggestionCandidate();
                // A null suggestion equals only another null suggestion.
                if (suggestion == null) {
                    if (otherSuggestion != null) {
                        return false;
                    }
                } else if (!suggestion.equals(otherSuggestion)) {
                    return false;
                }

                // Compared with !=, so a NaN similarity makes a candidate unequal even to a copy
                // of itself; only the same reference still returns true.
                if (this.similarity() != other.similarity()) {
                    return false;
                }

                if (this.modifiedFirstLetter() != other.modifiedFirstLetter()) {
                    return false;
                }

                if (this.numOfAdditionalCharacters() != other.numOfAdditionalCharacters()) {
                    return false;
                }

                if (this.hasSpace() != other.hasSpace()) {
                    return false;
                }

                // The reverse canEqual check lets a subclass refuse to equal this base class.
                if (other.canEqual(this)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    public DetailedSuggestion suggestionCandidate() {
        return this.suggestionCandidate;
    }

    public double similarity() {
        return this.similarity;
    }

    public boolean modifiedFirstLetter() {
        return this.modifiedFirstLetter;
    }

    public int numOfAdditionalCharacters() {
        return this.numOfAdditionalCharacters;
    }

    public boolean hasSpace() {
        return this.hasSpace;
    }
}
