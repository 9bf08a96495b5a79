/*
 * Declares no methods; it only names a type that implementations can share.
 */
package ginger.wordPrediction.personalization;

public interface IPersonalVocabularyFactory {
}
