/*
 * Decides from a Token whether it may join the personal vocabulary.
 */
package ginger.wordPrediction.personalization;

import ginger.wordPrediction.Token;

public interface ICanTokenBeAddedToPersonalVocabularyDecider {
    boolean canBeAdded(Token token);
}
