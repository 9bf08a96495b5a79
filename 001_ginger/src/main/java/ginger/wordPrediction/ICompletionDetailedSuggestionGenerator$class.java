/*
 * Static initialization hook for completion suggestion generators; its body is empty, so calling
 * it does nothing.
 */
package ginger.wordPrediction;

public abstract class ICompletionDetailedSuggestionGenerator$class {

    public static void $init$(ICompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator) {
    }
}
