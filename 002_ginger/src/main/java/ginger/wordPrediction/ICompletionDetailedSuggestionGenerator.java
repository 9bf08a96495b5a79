/*
 * Produces suggestions for words to complete, given context words.
 */
package ginger.wordPrediction;

import scala.collection.IndexedSeq;

public interface ICompletionDetailedSuggestionGenerator {
    IndexedSeq generate(IndexedSeq wordsToComplete, IndexedSeq context);
}
