/*
 * Contract for returning the last sentence of a string.
 */
package ginger.wordPrediction.tokenization;

public interface ILastSentenceExtractor {
    String getLastSentence( String s );
}
