package ginger.wordPrediction.emojiSearch;

import ginger.wordPrediction.Token;

import scala.cm;
import scala.co;
import scala.collection.cp;
import scala.collection.ek;
import scala.df;
import scala.e.ae;
import scala.e.u;

/*
Terms are basically the tokens in the sentence,
together with the keywords they are matched against
 */
public class EmojiSearchQueryTerm implements cm, df {
    private final Token originalToken;
    private final ek keywords;

    public EmojiSearchQueryTerm(Token originalToken, ek keywords) {
        this.originalToken = originalToken;
        this.keywords = keywords;
        // Runs the shared product initialisation so the generic hashCode, toString and
        // productIterator can read the two fields.
        co.c(this);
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
        // Null tokens are allowed and compare equal only to another null token.
        if (token == null ? otherToken != null : !token.equals(otherToken)) {
            return false;
        }
        ek ownKeywords = keywords();
        ek otherKeywords = term.keywords();
        if (ownKeywords == null ? otherKeywords != null : !ownKeywords.equals(otherKeywords)) {
            return false;
        }
        // Checked last so a subclass that narrows canEqual can refuse the match from its side too.
        return term.canEqual(this);
    }

    @Override
    public int hashCode() {
        return ae.a.b(this);
    }

    public ek keywords() {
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
        // Index 0 is the token and 1 is the keywords; any other index throws.
        switch (n) {
            case 0:
                return originalToken();
            case 1:
                return keywords();
            default:
                throw new IndexOutOfBoundsException(u.a(n).toString());
        }
    }

    @Override
    public cp productIterator() {
        return ae.a.c(this);
    }

    @Override
    public String productPrefix() {
        return "EmojiSearchQueryTerm";
    }

    @Override
    public String toString() {
        return ae.a.a(this);
    }
}
