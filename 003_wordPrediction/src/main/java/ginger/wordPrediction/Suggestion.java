/*
 * Immutable value holding one suggestion's text, a type string and four flags, with structural
 * equality, hashing and printing. equals, hashCode, productElement and toString all walk the same
 * six fields in the same order: text, suggestionTypeForBi, fromPersonalVocab, autoReplace,
 * isUserTextFallback, isEmoji. Adding or reordering a field therefore means updating each of
 * these, together with productArity.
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
        // Runs the Product initializer only after all six fields are assigned.
        Product$class.$init$(this);
    }

    public boolean autoReplace() {
        return this.autoReplace;
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof Suggestion;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // The same reference counts as equal without any field being compared.
        if (this != other) {
            if (other instanceof Suggestion) {
                Suggestion suggestion = (Suggestion) other;
                String text = this.text();
                String otherText = suggestion.text();
                String type = this.suggestionTypeForBi();
                // Compares the strings null-safely and the flags by value. The final canEqual call
                // on the other object keeps equality symmetric when a subclass narrows canEqual.
                result = (text == null ? otherText == null : text.equals(otherText))
                        && (type == null ? suggestion.suggestionTypeForBi() == null : type.equals(suggestion.suggestionTypeForBi()))
                        && this.fromPersonalVocab() == suggestion.fromPersonalVocab()
                        && this.autoReplace() == suggestion.autoReplace()
                        && this.isUserTextFallback() == suggestion.isUserTextFallback()
                        && this.isEmoji() == suggestion.isEmoji()
                        && suggestion.canEqual(this);
            } else {
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public boolean fromPersonalVocab() {
        return this.fromPersonalVocab;
    }

    @Override
    public int hashCode() {
        // Mixes the hashes of the six fields into a fixed seed, with a boolean counted as 1231 for
        // true and 1237 for false, then finalizes with the field count 6. Equal suggestions hash
        // equally because the same fields feed both equals and hashCode.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.text())), Statics.anyHash(this.suggestionTypeForBi())), this.fromPersonalVocab() ? 1231 : 1237), this.autoReplace() ? 1231 : 1237), this.isUserTextFallback() ? 1231 : 1237), this.isEmoji() ? 1231 : 1237), 6);
    }

    public boolean isEmoji() {
        return this.isEmoji;
    }

    @Override
    public boolean isUserTextFallback() {
        return this.isUserTextFallback;
    }

    @Override
    public int productArity() {
        // Must match the number of cases in productElement.
        return 6;
    }

    @Override
    public Object productElement(int index) {
        Object element;
        switch(index)
        {
            // Any index outside 0..5 throws IndexOutOfBoundsException with the index as its
            // message.
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
            case 0:
                element = this.text();
                break;
            case 1:
                element = this.suggestionTypeForBi();
                break;
            case 2:
                // The flags are boxed because productElement returns Object.
                element = BoxesRunTime.boxToBoolean(this.fromPersonalVocab());
                break;
            case 3:
                element =  BoxesRunTime.boxToBoolean(this.autoReplace());
                break;
            case 4:
                element = BoxesRunTime.boxToBoolean(this.isUserTextFallback());
                break;
            case 5:
                element = BoxesRunTime.boxToBoolean(this.isEmoji());
                break;
        }
        return element;
    }

    @Override
    public Iterator productIterator() {
        // Yields productElement(0) through productElement(productArity-1) in order.
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "Suggestion";
    }

    public String suggestionTypeForBi() {
        return this.suggestionTypeForBi;
    }

    @Override
    public String text() {
        return this.text;
    }

    @Override
    public String toString() {
        // Joins productPrefix and the elements. For example, text hi with a null type and all
        // flags false prints Suggestion(hi,null,false,false,false,false).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
