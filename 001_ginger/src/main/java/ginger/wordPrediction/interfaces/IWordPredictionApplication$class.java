/*
 * Static helpers for IWordPredictionApplication: an empty initializer, and a default of true for
 * the sixth parameter of createSuggestionGenerator, disableNativeLib.
 */
package ginger.wordPrediction.interfaces;

public abstract class IWordPredictionApplication$class {

    public static void $init$(IWordPredictionApplication $this) {
    }

    public static boolean createSuggestionGenerator$default$6(IWordPredictionApplication $this) {
        return true;
    }
}
