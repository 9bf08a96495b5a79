/*
 * Immutable value for one token of a sentence: its text, its index, punctuation and emoji flags,
 * the original text it came from, and an optional known pattern. Equality and hashing cover all
 * six fields. The Product methods expose them in constructor order, which Scala's generic toString
 * and iteration use. textForPersonalization derives the text to record for personalization from
 * the original text.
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
    private final String text;
    private final int index;
    private final boolean isPunctuation;
    private final String originalText;
    private final Option knownPattern;
    private final boolean isEmoji;

    public Token(String text, int index, boolean isPunctuation, String originalText, Option knownPattern, boolean isEmoji) {
        this.text = text;
        this.index = index;
        this.isPunctuation = isPunctuation;
        this.originalText = originalText;
        this.knownPattern = knownPattern;
        this.isEmoji = isEmoji;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object that) {
        return that instanceof Token;
    }

    /**
     * Equal only when text, index, punctuation flag, original text, known pattern and emoji flag
     * all match and the other token's canEqual accepts this one. A null string or option equals
     * only null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Token) {
            Token other = (Token) obj;
            String text = text();
            String otherText = other.text();
            if ((text == null ? otherText == null : text.equals(otherText)) && index() == other.index()
                    && isPunctuation() == other.isPunctuation()) {
                String originalText = originalText();
                String otherOriginalText = other.originalText();
                if (originalText == null ? otherOriginalText == null : originalText.equals(otherOriginalText)) {
                    Option knownPattern = knownPattern();
                    Option otherKnownPattern = other.knownPattern();
                    if ((knownPattern == null ? otherKnownPattern == null : knownPattern.equals(otherKnownPattern))
                            && isEmoji() == other.isEmoji() && other.canEqual(this)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Case-class style hash mixing all six fields
    public int hashCode() {
        // The same six fields feed the hash in equals' order, so equal tokens always hash alike.
        return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(text())), index()), isPunctuation() ? 1231 : 1237),
                Statics.anyHash(originalText())), Statics.anyHash(knownPattern())), isEmoji() ? 1231 : 1237), 6);
    }

    public int index() {
        return this.index;
    }

    public boolean isEmoji() {
        return this.isEmoji;
    }

    public boolean isPunctuation() {
        return this.isPunctuation;
    }

    public Option knownPattern() {
        return this.knownPattern;
    }

    public String originalText() {
        return this.originalText;
    }

    public int productArity() {
        return 6;
    }

    /**
     * Indexes follow constructor order, 0 for text through 5 for isEmoji, with primitives boxed.
     * Any other n, such as 6 or -1, throws IndexOutOfBoundsException with n as the message.
     */
    public Object productElement(int n) {
        switch (n) {
            case 0:
                return text();
            case 1:
                return BoxesRunTime.boxToInteger(index());
            case 2:
                return BoxesRunTime.boxToBoolean(isPunctuation());
            case 3:
                return originalText();
            case 4:
                return knownPattern();
            case 5:
                return BoxesRunTime.boxToBoolean(isEmoji());
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "Token";
    }

    public String text() {
        return this.text;
    }

    /**
     * When a known pattern is present, exactly one trailing period is dropped: "etc." gives "etc".
     * Without a pattern, or without a final period, originalText is returned unchanged, and it is
     * only dereferenced when a pattern exists.
     */
    public String textForPersonalization() {
        String originalText = originalText();
        if (knownPattern().nonEmpty() && originalText.endsWith(".")) {
            originalText = (String) new StringOps(Predef$.MODULE$.augmentString(originalText)).dropRight(1);
        }
        return originalText;
    }

    public String toString() {
        // Prints the prefix and the fields in order, for example Token(Hi,1,false,Hi,None,false).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
