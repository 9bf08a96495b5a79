/*
 * Creates a singleton when the class loads, publishes it through MODULE$, and sets its private
 * field NumberOfWantedResults to 3.
 */
package ginger.wordPrediction;

public final class WordPredictionSwipeApp$ {

    private final int NumberOfWantedResults;

    public static WordPredictionSwipeApp$ MODULE$ = null;

    static {
        new WordPredictionSwipeApp$();
    }

    private WordPredictionSwipeApp$() {
        MODULE$ = this;
        NumberOfWantedResults = 3;
    }
}
