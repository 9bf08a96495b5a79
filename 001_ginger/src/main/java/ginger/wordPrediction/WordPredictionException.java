/*
 * Unchecked exception carrying a message and its underlying cause.
 */
package ginger.wordPrediction;

public class WordPredictionException extends RuntimeException {
    public WordPredictionException(String message, Throwable cause) {
        super(message, cause);
    }
}
