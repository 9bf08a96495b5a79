/*
 * Immutable value that pairs a Token with a sequence of keywords. Equality, hashing and the string
 * form cover both fields, and Product gives positional access: 0 is the token, 1 is the keywords.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.Product;
import scala.Product$class;
import scala.Serializable;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

public class EmojiSearchQueryTerm implements Product, Serializable {
    private final Token originalToken;
    private final Seq keywords;

    public EmojiSearchQueryTerm(Token originalToken, Seq keywords) {
        this.originalToken = originalToken;
        this.keywords = keywords;
        Product$class.$init$(this);
    }

    public boolean canEqual(Object other) {
        return other instanceof EmojiSearchQueryTerm;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EmojiSearchQueryTerm) {
                EmojiSearchQueryTerm emojiSearchQueryTerm = (EmojiSearchQueryTerm) o;
                Token token = originalToken();
                Token otherToken = emojiSearchQueryTerm.originalToken();
                // The token is checked first, using Token.equals, and the keywords only when the
                // tokens match. A null field in either object matches only null.
                if (token == null ? otherToken == null : token.equals(otherToken)) {
                    Seq keywords = keywords();
                    Seq otherKeywords = emojiSearchQueryTerm.keywords();
                    if (keywords == null ? otherKeywords == null : keywords.equals(otherKeywords)) {
                        // canEqual on the other object is asked last, so equality holds only if
                        // that object also accepts this one as comparable.
                        if (emojiSearchQueryTerm.canEqual(this)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the runtime's generic product hash over both elements instead of an inline mix; it
        // still agrees with equals.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public Seq keywords() {
        return this.keywords;
    }

    public Token originalToken() {
        return this.originalToken;
    }

    public int productArity() {
        return 2;
    }

    public Object productElement(int index) {
        switch (index) {
            case 0:
                return originalToken();
            case 1:
                return keywords();
            default:
                // Any index other than 0 or 1 throws, with the index as the message.
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    public String productPrefix() {
        return "EmojiSearchQueryTerm";
    }

    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
