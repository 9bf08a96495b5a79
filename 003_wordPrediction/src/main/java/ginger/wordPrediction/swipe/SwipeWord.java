/*
 * Immutable value type that describes one recognized swipe word: its normalized and original
 * spellings, its anchor counts, its anchor list and whether it came from the personal vocabulary.
 * It implements Product in the style of a Scala case class. Arity, element access, hashing,
 * equality and toString all follow the same fixed order of seven fields. A maintainer who adds or
 * reorders a field must update productArity, productElement, hashCode and equals together, or
 * equal words could hash differently.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipeWord implements Product, Serializable {
    private final CharSequence normalizedWord;
    private final int amountOfFuzzyAnchorsInMiddle;
    private final int amountOfMissingAnchors;
    private final int numOfMatchingAnchors;
    private final IndexedSeq allAnchors;
    private final CharSequence originalWord;
    private final boolean fromPersonalVocab;
    public   CharSequence normalizedWord() {
        return this.normalizedWord;
    }

    public   int amountOfFuzzyAnchorsInMiddle() {
        return this.amountOfFuzzyAnchorsInMiddle;
    }

    public   int amountOfMissingAnchors() {
        return this.amountOfMissingAnchors;
    }

    public   int numOfMatchingAnchors() {
        return this.numOfMatchingAnchors;
    }

    public   IndexedSeq allAnchors() {
        return this.allAnchors;
    }

    public   CharSequence originalWord() {
        return this.originalWord;
    }

    public   boolean fromPersonalVocab() {
        return this.fromPersonalVocab;
    }

    /**
     * The arity must match the number of cases in productElement and the seven values mixed in
     * hashCode.
     */
    public  int productArity() {
        return 7;
    }

    /**
     * Positions 0 to 6 follow the constructor order. The integer fields and the boolean are boxed.
     */
    public  Object productElement(final int index) {
        Object element;
        switch(index) {
            case 0:
                element = this.normalizedWord();
                break;
            case 1:
                element = BoxesRunTime.boxToInteger(this.amountOfFuzzyAnchorsInMiddle());
                break;
            case 2:
                element = BoxesRunTime.boxToInteger(this.amountOfMissingAnchors());
                break;
            case 3:
                element = BoxesRunTime.boxToInteger(this.numOfMatchingAnchors());
                break;
            case 4:
                element = this.allAnchors();
                break;
            case 5:
                element = this.originalWord();
                break;
            case 6:
                element = BoxesRunTime.boxToBoolean(this.fromPersonalVocab());
                break;
            default:
                // Any position outside 0 to 6 throws, with the position as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    public  String productPrefix() {
        return "SwipeWord";
    }

    public  Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    /**
     * Any SwipeWord is accepted, so subclasses are treated as comparable.
     */
    public  boolean canEqual(final Object other) {
        return other instanceof SwipeWord;
    }

    /**
     * Each field is mixed in constructor order, and the hash is finalized with the field count, 7.
     */
    public  int hashCode() {
        int hash = -889275714;
        hash = Statics.mix(hash, Statics.anyHash(this.normalizedWord()));
        hash = Statics.mix(hash, this.amountOfFuzzyAnchorsInMiddle());
        hash = Statics.mix(hash, this.amountOfMissingAnchors());
        hash = Statics.mix(hash, this.numOfMatchingAnchors());
        hash = Statics.mix(hash, Statics.anyHash(this.allAnchors()));
        hash = Statics.mix(hash, Statics.anyHash(this.originalWord()));
        // The boolean is hashed as 1231 or 1237, the same values Java's Boolean.hashCode uses.
        hash = Statics.mix(hash, this.fromPersonalVocab() ? 1231 : 1237);
        return Statics.finalizeHash(hash, 7);
    }

    public  String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }

    /**
     * Equal references return true at once. Otherwise every field is compared, and canEqual is
     * checked last so that the comparison stays symmetric.
     */
    public  boolean equals(final Object other) {
        if (this != other) {
            if (!(other instanceof SwipeWord)) {
                return false;
            }

            SwipeWord that = (SwipeWord) other;
            CharSequence normalized = this.normalizedWord();
            CharSequence otherNormalized = that.normalizedWord();
            // Reference fields are compared in a null-safe way, so two null words count as equal.
            // The integers are compared by value.
            if ((normalized == null ? otherNormalized == null : normalized.equals(otherNormalized))
                    && this.amountOfFuzzyAnchorsInMiddle() == that.amountOfFuzzyAnchorsInMiddle()
                    && this.amountOfMissingAnchors() == that.amountOfMissingAnchors()
                    && this.numOfMatchingAnchors() == that.numOfMatchingAnchors()) {
                IndexedSeq anchors = this.allAnchors();
                IndexedSeq otherAnchors = that.allAnchors();
                if (anchors == null ? otherAnchors == null : anchors.equals(otherAnchors)) {
                    CharSequence original = this.originalWord();
                    CharSequence otherOriginal = that.originalWord();
                    if ((original == null ? otherOriginal == null : original.equals(otherOriginal))
                            && this.fromPersonalVocab() == that.fromPersonalVocab() && that.canEqual(this)) {
                        return true;
                    }
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Fields are stored as given, without checks, so the anchors and word values are shared with
     * the caller.
     */
    public SwipeWord(final CharSequence normalizedWord, final int amountOfFuzzyAnchorsInMiddle, final int amountOfMissingAnchors, final int numOfMatchingAnchors, final IndexedSeq allAnchors, final CharSequence originalWord, final boolean fromPersonalVocab) {
        this.normalizedWord = normalizedWord;
        this.amountOfFuzzyAnchorsInMiddle = amountOfFuzzyAnchorsInMiddle;
        this.amountOfMissingAnchors = amountOfMissingAnchors;
        this.numOfMatchingAnchors = numOfMatchingAnchors;
        this.allAnchors = allAnchors;
        this.originalWord = originalWord;
        this.fromPersonalVocab = fromPersonalVocab;
        Product$class.$init$(this);
    }
}
