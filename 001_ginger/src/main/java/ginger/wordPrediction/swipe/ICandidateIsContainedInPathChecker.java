/*
 * Declares one boolean check of a word against an input, given an inserting-a-new-letter flag.
 */
package ginger.wordPrediction.swipe;

public interface ICandidateIsContainedInPathChecker {
  boolean contained(String word, CharSequence inputWord, boolean insertingANewLetter);
}
