/*
 * Joins a suggestion list and its tokenized sentence into one prediction result.
 */
package ginger.wordPrediction;

import scala.collection.IndexedSeq;

public interface IFromSuggestionsDetailedPredictionResultCreator {

    DetailedPredictionResult create(IndexedSeq suggestions, TokenizedSentence tokenizedSentence);

}
