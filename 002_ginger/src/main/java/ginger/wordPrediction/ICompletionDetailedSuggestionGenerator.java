package ginger.wordPrediction;

import scala.collection.ap;

/**
 * Produces detailed suggestions completing the given words within a context.
 */
public interface ICompletionDetailedSuggestionGenerator {
    ap generate(ap wordsToComplete, ap context);
}
