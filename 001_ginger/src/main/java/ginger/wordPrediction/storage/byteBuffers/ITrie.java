package ginger.wordPrediction.storage.byteBuffers;

import scala.bw;
import scala.collection.ap;
import scala.collection.ek;

/**
 * Read access to the n-gram store, together with its vocabularies and the indexes built over them.
 */
public interface ITrie {
  IVocabularyIndex accentedWordsVocabulary();
  IVocabularyIndex firstLastLetterVocabulary();

  IGeneralVocabulary generalVocabulary();

  int getFrequency(ek words);
  ap getTopWordsForPrefix(String prefix);
  int getUnigramFrequencyByIndex(int index);
  IVocabularyIndex irregularCapitalizationVocabulary();

  int largestNgramLength();
  /**
   * beamSize limits how many candidates are kept while predictions are expanded.
   */
  ap predictNextWords(ek words, int beamSize, bw postProcessor);
  void release();
  ap topUnigrams();
}
