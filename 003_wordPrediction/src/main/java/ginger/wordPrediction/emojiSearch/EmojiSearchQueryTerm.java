/*
 * Immutable value that pairs a token with a keyword sequence, with equality, hashing and text form
 * built on its two product elements. equals compares the token and then the keywords, each
 * allowing null. hashCode and toString both read through productElement, so that method must stay
 * in step with the two fields.
 */
package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.collection.Seq;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

/*
Terms are basically the tokens in the sentence,
together with the keywords they are matched against
 */
public class EmojiSearchQueryTerm implements Product, Serializable {
    private final Token originalToken;
    private final Seq keywords;

    public EmojiSearchQueryTerm(Token originalToken, Seq keywords) {
        this.originalToken = originalToken;
        this.keywords = keywords;
        // Runs the product initializer after both fields are set, so the fields are already in
        // place when it runs.
        Product$class.$init$(this);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof EmojiSearchQueryTerm;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmojiSearchQueryTerm)) {
            return false;
        }
        EmojiSearchQueryTerm term = (EmojiSearchQueryTerm) other;
        Token token = originalToken();
        Token otherToken = term.originalToken();
        // Null-tolerant comparison: two null tokens count as equal, while one null and one
        // non-null token do not.
        if (token == null ? otherToken != null : !token.equals(otherToken)) {
            return false;
        }
        Seq ownKeywords = keywords();
        Seq otherKeywords = term.keywords();
        // The keywords are compared with the same null rule, using the sequences' own equals, so
        // element order matters.
        if (ownKeywords == null ? otherKeywords != null : !ownKeywords.equals(otherKeywords)) {
            return false;
        }
        // This last check lets a subclass that narrows canEqual refuse equality with a plain term,
        // which keeps equals symmetric.
        return term.canEqual(this);
    }

    @Override
    public int hashCode() {
        // The hash is computed from the product elements, so two terms with equal token and
        // keywords hash alike, which matches equals.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    public Seq keywords() {
        return keywords;
    }

    public Token originalToken() {
        return originalToken;
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(int n) {
        // Index 0 is the token and index 1 the keywords, matching productArity of 2. Any other
        // index, such as 2 or -1, throws IndexOutOfBoundsException with the index as its message.
        switch (n) {
            case 0:
                return originalToken();
            case 1:
                return keywords();
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
        }
    }

    @Override
    public Iterator productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "EmojiSearchQueryTerm";
    }

    @Override
    public String toString() {
        // The text is productPrefix followed by the elements in parentheses, for example
        // EmojiSearchQueryTerm(token,keywords).
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
