/*
 * Static initialization hook for suggestion generator factories; its body is empty.
 */
package ginger.wordPrediction;

public abstract class ISuggestionGeneratorFactory$class {

    public static void $init$(ISuggestionGeneratorFactory suggestionGeneratorFactory) {
    }
}
