/*
 * Decides from a tokenized sentence whether a space should follow the text.
 */
package ginger.wordPrediction;

public interface IShouldAddSpaceAfterTextDecider {
    boolean shouldAdd(TokenizedSentence tokenizedSentence);
}
