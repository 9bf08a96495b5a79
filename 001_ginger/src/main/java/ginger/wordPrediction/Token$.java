/*
 * Holds a single Token$ instance in MODULE$, set during static initialization, and builds Token
 * values. The create$default$N methods supply create's defaults: index 0, not punctuation, no
 * original text, no known pattern, not emoji.
 */
package ginger.wordPrediction;

import scala.None$;
import scala.Option;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class Token$ implements Serializable {
    public static Token$ MODULE$ = null;

    static {
        new Token$();
    }

    private Token$() {
        MODULE$ = this;
    }

    public Token create(final String originalToken,
                        int index,
                        boolean isPunctuation,
                        Option originalTextProvider,
                        Option knownPattern,
                        boolean isEmoji) {
        // Falls back to the token text when no original text is given
        final String originalText = (String) originalTextProvider.getOrElse(new AbstractFunction0() {
            @Override
            public String apply() {
                return originalToken;
            }
        });
        // originalTextProvider must be an Option, not null. For example, None with originalToken
        // "Hi" gives originalText "Hi", while Some("hi ") keeps "hi ".
        return new Token(originalToken, index, isPunctuation, originalText, knownPattern, isEmoji);
    }

    public int create$default$2() {
        return 0;
    }

    public boolean create$default$3() {
        return false;
    }

    public Option create$default$4() {
        return None$.MODULE$;
    }

    public Option create$default$5() {
        return None$.MODULE$;
    }

    public boolean create$default$6() {
        return false;
    }

    public Token createBeginningOfSentenceToken() {
        // Builds the beginning-of-sentence token: text "$", marked as punctuation, index 0, and
        // original text "$" through create's fallback.
        return create("$", create$default$2(), true, create$default$4(), create$default$5(), create$default$6());
    }
}
