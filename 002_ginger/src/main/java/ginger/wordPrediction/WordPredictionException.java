/*
 * Unchecked exception for word-prediction failures that keeps the underlying cause.
 */
package ginger.wordPrediction;

public class WordPredictionException extends RuntimeException {
    public WordPredictionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
