package ginger.wordPrediction;

import scala.collection.c.ao;

// Generates a detailed correction suggestion for a given word
public interface ICorrectionDetailedSuggestionGenerator {
    /**
     * Returns a single correction for the word.
     */
    DetailedSuggestion generate(String word, ao lm);
}
