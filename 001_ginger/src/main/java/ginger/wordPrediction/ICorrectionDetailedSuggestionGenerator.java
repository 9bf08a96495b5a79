package ginger.wordPrediction;

import scala.collection.immutable.List;

// Generates a detailed correction suggestion for a given word
public interface ICorrectionDetailedSuggestionGenerator {
    /**
     * Returns a single correction for the word.
     */
    DetailedSuggestion generate(String word, List lm);
}
