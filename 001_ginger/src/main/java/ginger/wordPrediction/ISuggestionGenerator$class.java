/*
 * Static initialization hook for suggestion generators; its body is empty.
 */
package ginger.wordPrediction;

public abstract class ISuggestionGenerator$class {

    public static void $init$(ISuggestionGenerator suggestionGenerator) {
    }
}
