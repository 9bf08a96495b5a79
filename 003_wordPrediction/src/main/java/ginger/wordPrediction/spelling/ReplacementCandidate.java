/*
 * Immutable value holding a suggestion together with its similarity score and three flags. equals,
 * hashCode and toString cover all five fields in constructor order, with toString and
 * productElement exposing them through the Product interface. text delegates to the wrapped
 * suggestion. copy builds a new instance, and its defaults for the last four parameters are the
 * current field values.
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

public class ReplacementCandidate implements Product, Serializable {
    private final DetailedSuggestion suggestionCandidate;
    private final double similarity;
    private final boolean modifiedFirstLetter;
    private final int numOfAdditionalCharacters;
    private final boolean hasSpace;

    public ReplacementCandidate(DetailedSuggestion suggestionCandidate, double similarity, boolean modifiedFirstLetter, int numOfAdditionalCharacters, boolean hasSpace) {
        this.suggestionCandidate = suggestionCandidate;
        this.similarity = similarity;
        this.modifiedFirstLetter = modifiedFirstLetter;
        this.numOfAdditionalCharacters = numOfAdditionalCharacters;
        this.hasSpace = hasSpace;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object x$1) {
        return x$1 instanceof ReplacementCandidate;
    }

    public ReplacementCandidate copy(DetailedSuggestion suggestionCandidate, double similarity, boolean modifiedFirstLetter, int numOfAdditionalCharacters, boolean hasSpace) {
        return new ReplacementCandidate(suggestionCandidate, similarity, modifiedFirstLetter, numOfAdditionalCharacters, hasSpace);
    }

    public double copy$default$2() {
        return this.similarity();
    }

    public boolean copy$default$3() {
        return this.modifiedFirstLetter();
    }

    public int copy$default$4() {
        return this.numOfAdditionalCharacters();
    }

    public boolean copy$default$5() {
        return this.hasSpace();
    }

    /**
     * Returns true at once for the same reference. Otherwise the other object must be a
     * ReplacementCandidate whose suggestion is null exactly when this one is, or equal by equals,
     * whose four primitive fields are identical, and whose canEqual(this) returns true.
     */
    public boolean equals(Object x$1) {
        boolean result = false;
        if(this != x$1) {
            byte matches;
            check: {
                if(x$1 instanceof ReplacementCandidate) {
                    matches = 1;
                } else {
                    matches = 0;
                }

                if(matches != 0) {
                    compare: {
                        ReplacementCandidate other = (ReplacementCandidate)x$1;
                        DetailedSuggestion suggestion = this.suggestionCandidate();
                        DetailedSuggestion otherSuggestion = other.suggestionCandidate();
                        if(suggestion == null) {
                            if(otherSuggestion != null) {
                                break compare;
                            }
                        } else if(!suggestion.equals(otherSuggestion)) {
                            break compare;
                        }

                        // similarity is compared with ==, so two NaN scores are unequal, and 0.0
                        // equals -0.0.
                        if(this.similarity() == other.similarity() && this.modifiedFirstLetter() == other.modifiedFirstLetter() && this.numOfAdditionalCharacters() == other.numOfAdditionalCharacters() && this.hasSpace() == other.hasSpace() && other.canEqual(this)) {
                            matches = 1;
                            break check;
                        }
                    }
                }

                // Reached when the type check fails or any field differs.
                matches = 0;
            }

            if(matches == 0) {
                return result;
            }
        }

        result = true;
        return result;
    }

    public boolean hasSpace() {
        return this.hasSpace;
    }

    public int hashCode() {
        // Mixes a fixed seed with each field's hash in constructor order, then finalizes with the
        // arity 5. Booleans contribute 1231 for true and 1237 for false.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.suggestionCandidate())), Statics.doubleHash(this.similarity())), this.modifiedFirstLetter() ? 1231 : 1237), this.numOfAdditionalCharacters()), !this.hasSpace() ? 1237 : 1231), 5);
    }

    public boolean modifiedFirstLetter() {
        return this.modifiedFirstLetter;
    }

    public int numOfAdditionalCharacters() {
        return this.numOfAdditionalCharacters;
    }

    public int productArity() {
        return 5;
    }

    /**
     * Indexes 0 to 4 follow constructor order and primitive fields are boxed; any other index
     * throws IndexOutOfBoundsException with the index as its message.
     */
    public Object productElement(int x$1) {
        Object element;
        switch(x$1) {
            case 0:
                element = this.suggestionCandidate();
                break;
            case 1:
                element = BoxesRunTime.boxToDouble(this.similarity());
                break;
            case 2:
                element = BoxesRunTime.boxToBoolean(this.modifiedFirstLetter());
                break;
            case 3:
                element = BoxesRunTime.boxToInteger(this.numOfAdditionalCharacters());
                break;
            case 4:
                element = BoxesRunTime.boxToBoolean(this.hasSpace());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "ReplacementCandidate";
    }

    public double similarity() {
        return this.similarity;
    }

    public DetailedSuggestion suggestionCandidate() {
        return this.suggestionCandidate;
    }

    /**
     * Delegates to the wrapped suggestion, so a null suggestionCandidate throws
     * NullPointerException here.
     */
    public CharSequence text() {
        return this.suggestionCandidate().text();
    }

    public String toString() {
        // Renders as the product prefix followed by the productElement values in parentheses.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
