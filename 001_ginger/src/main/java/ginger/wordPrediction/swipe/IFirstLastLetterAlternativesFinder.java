/*
 * Declares two lookups, one for the first letter and one for the last. Each takes the letter, its
 * in-letter coordinate and the word, and returns LetterAlternatives.
 */
package ginger.wordPrediction.swipe;

public interface IFirstLastLetterAlternativesFinder {
  LetterAlternatives getFirstLetterAlternatives(char firstLetter, InLetterCoordinate letterLocation, String word);

  LetterAlternatives getLastLetterAlternatives(char lastLetter, InLetterCoordinate letterLocation, String word);
}
