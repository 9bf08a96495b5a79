/*
 * Answers vocabulary queries by combining a general vocabulary, a personal vocabulary and the keys
 * of an accents index. A word counts as known if either vocabulary has it, and the
 * accent-insensitive checks also accept a match in the index keys.
 */
package ginger.wordPrediction.spelling;

import ginger.text.GrowableCharBuffer;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndex;

public class Vocabulary implements IVocabulary{
  private final IGeneralVocabulary vocabulary;
  private final IPersonalVocabulary personalVocabulary;
  private final IVocabularyIndex accentsVocabularyIndex;

  public Vocabulary(IGeneralVocabulary vocabulary, IPersonalVocabulary personalVocabulary,
                    IVocabularyIndex accentsVocabularyIndex) {
    this.vocabulary = vocabulary;
    this.personalVocabulary = personalVocabulary;
    this.accentsVocabularyIndex = accentsVocabularyIndex;
  }

  public boolean isInVocabulary(CharSequence word) {return vocabulary.isInVocabulary(word) || personalVocabulary.isInVocabulary(word);}
  /**
   * The general vocabulary reports an absent prefix as index -1.
   */
  public boolean isInVocabularyAsPrefix(CharSequence word) {return vocabulary.getPrefixIndex(word) != -1 || personalVocabulary.isInVocabularyAsPrefix(word);}

  public boolean isInVocabularyAsPrefixIgnoreAccents(CharSequence word){
    return isInVocabularyAsPrefix(word) || accentsVocabularyIndex.keysVocabulary().getPrefixIndex(word) != -1;
  }

  public boolean isInVocabularyIgnoreAccents(CharSequence prefixBuffer) {
    return isInVocabulary(prefixBuffer) || accentsVocabularyIndex.keysVocabulary().isInVocabulary(prefixBuffer);
  }
  
    public boolean isNotInVocabulary(CharSequence word) {
    // True only when both vocabularies report the word as not present.
    return vocabulary.isNotInVocabulary(word) && personalVocabulary.isNotInVocabulary(word);
  }

  public boolean isPrefixInVocabularyIgnoreAccentUnsafe(GrowableCharBuffer prefixBuffer, boolean testingOtherCases) {
    if(isInVocabularyAsPrefixIgnoreAccents(prefixBuffer)){
      return true;
    }
    // When testingOtherCases is set, the first character is flipped in place and then restored, so
    // the buffer must be non-empty and must not be read elsewhere during the call; "Paris" is
    // retried as "paris".
    if(testingOtherCases) {
      char originalFirstChar = prefixBuffer.charAt(0);
      prefixBuffer.setCharAt(0 ,Character.isUpperCase(originalFirstChar) ? Character.toLowerCase(originalFirstChar) : Character.toUpperCase(originalFirstChar));
      boolean res = isInVocabularyAsPrefixIgnoreAccents(prefixBuffer);
      prefixBuffer.setCharAt(0, originalFirstChar);
      return res;
    }
    return false;
  }
}
