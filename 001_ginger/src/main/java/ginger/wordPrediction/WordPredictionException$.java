package ginger.wordPrediction;

import scala.df;

/**
 * Companion singleton, created when the class loads.
 */
public final class WordPredictionException$ implements df {
    public static WordPredictionException$ MODULE$;

    static {
        new WordPredictionException$();
    }

    private WordPredictionException$() {
        MODULE$ = this;
    }
}
