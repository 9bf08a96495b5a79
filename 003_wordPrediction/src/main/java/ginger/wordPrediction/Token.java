/*
 * Represents one token of a sentence as an immutable value with six fields: text, position,
 * punctuation and emoji flags, original text and an optional known pattern. It implements Scala's
 * Product, so equality, hashing, toString and element access all go through the same six fields in
 * constructor order. textForPersonalization derives the text used for personalization from
 * originalText and knownPattern.
 */
package ginger.wordPrediction;

import scala.Option;
import scala.Predef$;
import scala.Product;
import scala.Product$class;
import scala.collection.immutable.StringOps;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class Token implements Product, Serializable {

    public Token(String text, int index, boolean isPunctuation, String originalText, Option knownPattern, boolean isEmoji) {
        this.text = text;
        this.index = index;
        this.isPunctuation = isPunctuation;
        this.originalText = originalText;
        this.knownPattern = knownPattern;
        this.isEmoji = isEmoji;

        Product$class.$init$(this);
    }

    public boolean canEqual(Object that){
        return that instanceof Token;
    }

    /**
     * Two tokens are equal only when all six fields match, with null-safe comparison, and the
     * other side's canEqual accepts this one; the same instance short-circuits to true.
     */
    public boolean equals(Object that){
        if (this != that){
            if ((that instanceof Token)){
                Token other = (Token)that;
                String thisText = this.text();
                String otherText = other.text();
                if (!(thisText == null ? otherText == null : thisText.equals(otherText))
                        || this.index() != other.index()
                        || this.isPunctuation() != other.isPunctuation()) {
                    return false;
                }

                String thisOriginalText = this.originalText();
                String otherOriginalText = other.originalText();
                if (!(thisOriginalText == null ? otherOriginalText == null : thisOriginalText.equals(otherOriginalText))) {
                    return false;
                }

                Option thisKnownPattern = this.knownPattern();
                Option otherKnownPattern = other.knownPattern();
                return (thisKnownPattern == null ? otherKnownPattern == null : thisKnownPattern.equals(otherKnownPattern))
                        && this.isEmoji() == other.isEmoji()
                        && other.canEqual(this);
            }

            return false;
        }

        return true;
    }

    public int hashCode(){
        // Mixes the six fields in constructor order into a fixed seed, with booleans as 1231 or
        // 1237, and finalizes with the arity 6, so tokens that are equal under equals hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.text())), this.index()), this.isPunctuation() ? 1231 : 1237), Statics.anyHash(this.originalText())), Statics.anyHash(this.knownPattern())), this.isEmoji() ? 1231 : 1237), 6);
    }

    public int index (){
        return this.index;
    }

    public boolean isEmoji (){
        return this.isEmoji;
    }

    public boolean isPunctuation (){
        return this.isPunctuation;
    }

    public Option knownPattern (){
        return this.knownPattern;
    }

    public String originalText (){
        return this.originalText;
    }

    public int productArity(){
        return 6;
    }

    /**
     * Indexes 0 to 5 follow constructor order, with the int and boolean fields boxed; any other
     * index throws IndexOutOfBoundsException carrying that index.
     */
    public Object productElement(int x$1){
        Object element;
        switch (x$1){
            case 0:
                element = this.text();
                break;
            case 1:
                element = BoxesRunTime.boxToInteger(this.index());
                break;
            case 2:
                element = BoxesRunTime.boxToBoolean(this.isPunctuation());
                break;
            case 3:
                element = this.originalText();
                break;
            case 4:
                element = this.knownPattern();
                break;
            case 5:
                element = BoxesRunTime.boxToBoolean(this.isEmoji());
                break;
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
        }

        return element;
    }

    public Iterator productIterator(){
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix(){
        return "Token";
    }

    public String text (){
        return this.text;
    }

    public String textForPersonalization(){
        // The trailing dot is dropped only when a known pattern is present: original text etc.
        // with a pattern gives etc, without one it stays etc., and text without a final dot is
        // returned unchanged.
        return this.knownPattern().nonEmpty() && this.originalText().endsWith(".") ? (String) new StringOps(Predef$.MODULE$.augmentString(this.originalText())).dropRight(1) : this.originalText();
    }

    public String toString(){
        return ScalaRunTime$.MODULE$._toString(this);
    }


    private final String text;
    private final int index;
    private final boolean isPunctuation;
    private final String originalText;
    private final Option knownPattern;
    private final boolean isEmoji;
}
