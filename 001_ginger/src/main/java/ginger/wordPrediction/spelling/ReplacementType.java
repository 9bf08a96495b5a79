/*
 * Empty class; the values live in ReplacementType$.
 */
package ginger.wordPrediction.spelling;

public final class   ReplacementType {
}
