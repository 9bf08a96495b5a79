/*
 * Immutable six-field value that holds a suggestion's text, its type label and four flags, and
 * implements ISuggestion plus Scala's Product so generic Scala code can read the fields by
 * position. Equality, hashing and toString all walk the same six fields in constructor order, so
 * two instances built from equal arguments are equal, hash alike and print alike.
 * SuggestionCompanion is the function-style factory for it.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.ISuggestion;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class Suggestion implements ISuggestion, Product, Serializable {
    private final String text;
    private final String suggestionTypeForBi;
    private final boolean fromPersonalVocab;
    private final boolean autoReplace;
    private final boolean isUserTextFallback;
    private final boolean isEmoji;

    public Suggestion(String text, String suggestionTypeForBi, boolean fromPersonalVocab, boolean autoReplace, boolean isUserTextFallback, boolean isEmoji) {
        this.text = text;
        this.suggestionTypeForBi = suggestionTypeForBi;
        this.fromPersonalVocab = fromPersonalVocab;
        this.autoReplace = autoReplace;
        this.isUserTextFallback = isUserTextFallback;
        this.isEmoji = isEmoji;
        Product$class.$init$(this);
    }

    @Override
    public String text() {
        return this.text;
    }

    @Override
    public String suggestionTypeForBi() {
        return this.suggestionTypeForBi;
    }

    @Override
    public boolean fromPersonalVocab() {
        return this.fromPersonalVocab;
    }

    @Override
    public boolean autoReplace() {
        return this.autoReplace;
    }

    @Override
    public boolean isUserTextFallback() {
        return this.isUserTextFallback;
    }

    @Override
    public boolean isEmoji() {
        return this.isEmoji;
    }

    @Override
    public String productPrefix() {
        return "Suggestion";
    }

    @Override
    public int productArity() {
        // Must match the number of cases in productElement and the arity passed to finalizeHash.
        return 6;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        // Index order follows the constructor: 0 is text, 1 is suggestionTypeForBi, and 2 to 5 are
        // the flags boxed as java.lang.Boolean; any other index, including a negative one, throws
        // with the index as its message.
        switch(index) {
            case 0:
                element = this.text();
                break;
            case 1:
                element = this.suggestionTypeForBi();
                break;
            case 2:
                element = BoxesRunTime.boxToBoolean(this.fromPersonalVocab());
                break;
            case 3:
                element = BoxesRunTime.boxToBoolean(this.autoReplace());
                break;
            case 4:
                element = BoxesRunTime.boxToBoolean(this.isUserTextFallback());
                break;
            case 5:
                element = BoxesRunTime.boxToBoolean(this.isEmoji());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }

        return element;
    }

    @Override
    public Iterator productIterator() {
        // Walks productElement from 0 to productArity - 1, so the fields come out in constructor
        // order.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public boolean canEqual(Object o) {
        // Any Suggestion, subclasses included, may compare equal here; equals also asks the other
        // object's canEqual, which gives an overriding subclass a say.
        return o instanceof Suggestion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Suggestion)) {
            return false;
        }

        Suggestion other = (Suggestion) o;
        String thisText = this.text();
        String otherText = other.text();
        // Null-safe comparison: two null texts are equal, while a null and a non-null text are
        // not.
        if (thisText == null ? otherText != null : !thisText.equals(otherText)) {
            return false;
        }

        String thisType = this.suggestionTypeForBi();
        String otherType = other.suggestionTypeForBi();
        if (thisType == null ? otherType != null : !thisType.equals(otherType)) {
            return false;
        }

        // canEqual is checked only after every field matches, so a subclass that overrides it can
        // refuse equality from either side.
        return this.fromPersonalVocab() == other.fromPersonalVocab() &&
                this.autoReplace() == other.autoReplace() &&
                this.isUserTextFallback() == other.isUserTextFallback() &&
                this.isEmoji() == other.isEmoji() &&
                other.canEqual(this);
    }

    @Override
    public int hashCode() {
        // Mixes each field into a fixed seed in constructor order, with true and false as two
        // distinct constants, then finalizes with arity 6; it uses exactly the fields equals
        // compares, so equal objects hash alike.
        int hash = Statics.mix(-889275714, Statics.anyHash(this.text()));
        hash = Statics.mix(hash, Statics.anyHash(this.suggestionTypeForBi()));
        hash = Statics.mix(hash, this.fromPersonalVocab() ? 1231 : 1237);
        hash = Statics.mix(hash, this.autoReplace() ? 1231 : 1237);
        hash = Statics.mix(hash, this.isUserTextFallback() ? 1231 : 1237);
        hash = Statics.mix(hash, this.isEmoji() ? 1231 : 1237);
        return Statics.finalizeHash(hash, 6);
    }

    @Override
    public String toString() {
        // Prints the product prefix and the fields, e.g.
        // Suggestion(hi,null,false,false,false,false).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
