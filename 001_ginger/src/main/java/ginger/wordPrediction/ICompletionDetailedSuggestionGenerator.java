/*
 * Takes the current suggestions, a list named lm, a count and a context and returns detailed
 * completions; generate$default$4 supplies the context when a caller gives none.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.interfaces.PredictionContext;

import scala.collection.IndexedSeq;
import scala.collection.immutable.List;

// Generates detailed completion suggestions
public interface ICompletionDetailedSuggestionGenerator {

    IndexedSeq generate(IndexedSeq suggestions, List lm,
                                    int numOfSuggestions, PredictionContext predictionContext);

    PredictionContext generate$default$4();
}
