/*
 * An empty marker class; the pattern values are held by KnownPattern$.
 */
package ginger.wordPrediction.tokenization;

public final class KnownPattern {}
