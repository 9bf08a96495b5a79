/*
 * Holds a singleton, created when the class loads and published through MODULE$, whose
 * MaxWordLength accessor returns the fixed value 20.
 */
package ginger.wordPrediction;

public final class WordPredictionParameters$ {

    public static WordPredictionParameters$ MODULE$ = null;

    static {
        new WordPredictionParameters$();
    }

    public int MaxWordLength() {
        return MaxWordLength;
    }

    private final int MaxWordLength;

    private WordPredictionParameters$() {
        MODULE$ = this;
        MaxWordLength = 20;
    }
}
