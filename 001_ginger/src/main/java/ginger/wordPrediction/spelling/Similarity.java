/*
 * Empty class; the scores live in Similarity$.
 */
package ginger.wordPrediction.spelling;

public final class   Similarity {
}
