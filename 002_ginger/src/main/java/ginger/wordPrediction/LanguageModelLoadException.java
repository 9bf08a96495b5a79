/*
 * Unchecked exception that carries a message and an underlying cause.
 */
package ginger.wordPrediction;

public class LanguageModelLoadException extends RuntimeException {

    public LanguageModelLoadException(String message, Throwable cause) {
        super(message, cause);
    }


}
