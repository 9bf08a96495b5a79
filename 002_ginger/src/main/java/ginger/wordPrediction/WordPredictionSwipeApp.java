/*
 * Stateless singleton whose private constructor, run once by the static initializer, sets
 * INSTANCE.
 */
package ginger.wordPrediction;

    public final class WordPredictionSwipeApp {


    public static WordPredictionSwipeApp INSTANCE = null;

    static {
        new WordPredictionSwipeApp();
    }

    private WordPredictionSwipeApp(){
        INSTANCE = this;
    }

}
