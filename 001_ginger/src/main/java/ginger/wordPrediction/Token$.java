package ginger.wordPrediction;

import scala.bu;
import scala.bw;
import scala.df;
import scala.e.a_2;

public final class Token$ implements df {
    public static Token$ MODULE$ = null;

    static {
        new Token$();
    }

    private Token$() {
        MODULE$ = this;
    }

    /**
     * Defaults to the token text when no original text is given.
     */
    public Token create(final String originalToken,
                        int index,
                        boolean isPunctuation,
                        bw originalTextProvider,
                        bw knownPattern,
                        boolean isEmoji) {
        // Falls back to the token text when no original text is given
        final String originalText = (String) originalTextProvider.a(new a_2() {
            @Override
            public String apply() {
                return originalToken;
            }
        });
        return new Token(originalToken, index, isPunctuation, originalText, knownPattern, isEmoji);
    }

    public int create$default$2() {
        return 0;
    }

    public boolean create$default$3() {
        return false;
    }

    public bw create$default$4() {
        return bu.a;
    }

    public bw create$default$5() {
        return bu.a;
    }

    public boolean create$default$6() {
        return false;
    }

    /**
     * The sentence-start marker is "$" at index 0, flagged as punctuation, with no original text
     * or pattern; TokenizedSentence also prefixes "$ " to the sentence.
     */
    public Token createBeginningOfSentenceToken() {
        return create("$", create$default$2(), true, create$default$4(), create$default$5(), create$default$6());
    }
}
