/*
 * Declares an empty final class whose body has no members.
 */
package ginger.wordPrediction;

public final class WordPredictionParameters {}
