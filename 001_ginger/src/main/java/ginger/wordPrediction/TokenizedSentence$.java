/*
 * Holds the one TokenizedSentence$ instance, which is created and stored in MODULE$ during static
 * initialization.
 */
package ginger.wordPrediction;

import scala.Serializable;

public final class TokenizedSentence$
        implements Serializable {
    public static TokenizedSentence$ MODULE$ = null;

    static {
        new TokenizedSentence$();
    }

    private TokenizedSentence$() {
        MODULE$ = this;
    }
}
