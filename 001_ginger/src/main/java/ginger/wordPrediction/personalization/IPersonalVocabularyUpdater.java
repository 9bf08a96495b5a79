/*
 * Receives tokenized sentences and can be told to ignore the previous sentence.
 */
package ginger.wordPrediction.personalization;

import ginger.wordPrediction.TokenizedSentence;

public interface IPersonalVocabularyUpdater {
    void ignorePreviousSentence();

    void update(TokenizedSentence tokenizedSentence);
}
