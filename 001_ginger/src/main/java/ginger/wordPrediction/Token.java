package ginger.wordPrediction;

import scala.bw;
import scala.cc;
import scala.cm;
import scala.co;
import scala.collection.c.ey;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;

/**
 * Immutable token with value equality over all six fields.
 */
public class Token implements cm, df {
    private final String text;
    private final int index;
    private final boolean isPunctuation;
    private final String originalText;
    private final bw knownPattern;
    private final boolean isEmoji;

    public Token(String text, int index, boolean isPunctuation, String originalText, bw knownPattern, boolean isEmoji) {
        this.text = text;
        this.index = index;
        this.isPunctuation = isPunctuation;
        this.originalText = originalText;
        this.knownPattern = knownPattern;
        this.isEmoji = isEmoji;
        co.c(this);
    }

    public boolean canEqual(Object that) {
        return that instanceof Token;
    }

    /**
     * Two tokens are equal only when every field matches, with null treated as equal to null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Token) {
            Token localToken = (Token) obj;
            String str1 = text();
            String str2 = localToken.text();
            if ((str1 == null ? str2 == null : str1.equals(str2)) && index() == localToken.index()
                    && isPunctuation() == localToken.isPunctuation()) {
                String str3 = originalText();
                String str4 = localToken.originalText();
                if (str3 == null ? str4 == null : str3.equals(str4)) {
                    bw knownPattern1 = knownPattern();
                    bw knownPattern2 = localToken.knownPattern();
                    if ((knownPattern1 == null ? knownPattern2 == null : knownPattern1.equals(knownPattern2))
                            && isEmoji() == localToken.isEmoji() && localToken.canEqual(this)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Case-class style hash mixing all six fields
    public int hashCode() {
        // Booleans mix in as 1231 and 1237, the same values Boolean.hashCode uses; 6 is the field
        // count passed to finalise the hash.
        return ag.c(ag.a(ag.a(ag.a(ag.a(ag.a(ag.a(-889275714, ag.a(text())), index()), isPunctuation() ? 1231 : 1237),
                ag.a(originalText())), ag.a(knownPattern())), isEmoji() ? 1231 : 1237), 6);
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

    public bw knownPattern() {
        return this.knownPattern;
    }

    public String originalText() {
        return this.originalText;
    }

    public int productArity() {
        return 6;
    }

    public Object productElement(int n) {
        switch (n) {
            case 0:
                return text();
            case 1:
                return u.a(index());
            case 2:
                return u.a(isPunctuation());
            case 3:
                return originalText();
            case 4:
                return knownPattern();
            case 5:
                return u.a(isEmoji());
            default:
                // Only indexes 0 to 5 exist; any other index throws.
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
    }

    public cp productIterator() {
        return ae.a.c(this);
    }

    public String productPrefix() {
        return "Token";
    }

    public String text() {
        return this.text;
    }

    /**
     * When a known pattern is present and the original text ends with a period, one trailing
     * period is dropped, e.g. "etc." becomes "etc".
     */
    public String textForPersonalization() {
        String originalText = originalText();
        if (knownPattern().d() && originalText.endsWith(".")) {
            originalText = (String) new ey(cc.a.a(originalText)).dropRight(1);
        }
        return originalText;
    }

    public String toString() {
        return ae.a.a(this);
    }
}
