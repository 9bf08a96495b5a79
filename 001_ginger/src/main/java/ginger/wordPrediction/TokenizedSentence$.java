package ginger.wordPrediction;

import scala.df;

/**
 * Singleton instance, held in MODULE$.
 */
public final class TokenizedSentence$
        implements df {
    public static TokenizedSentence$ MODULE$ = null;

    static {
        new TokenizedSentence$();
    }

    private TokenizedSentence$() {
        MODULE$ = this;
    }
}
