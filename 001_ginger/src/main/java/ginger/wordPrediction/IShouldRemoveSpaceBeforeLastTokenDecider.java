/*
 * Decides from a tokenized sentence whether the space before its last token should be removed.
 */
package ginger.wordPrediction;

public interface IShouldRemoveSpaceBeforeLastTokenDecider {
    boolean shouldRemove(TokenizedSentence sentence);
}
