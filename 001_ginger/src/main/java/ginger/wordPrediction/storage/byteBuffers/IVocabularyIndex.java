package ginger.wordPrediction.storage.byteBuffers;

import scala.bw;
import scala.collection.ba;

/**
 * Maps keys to groups of word indexes in the keys vocabulary, with reverse lookup from a value to
 * its key.
 */
public interface IVocabularyIndex {
  int getAmountOfValuesByKey(String key);
  CharSequence getKeyByValue(int value);
  ba iterateMappedWords(int value, bw postProcessor);
  bw iterateMappedWords$default$2();

  ba iterateWordIndexesByKey(String key, bw postProcessor);


  IGeneralVocabulary keysVocabulary();

  void release();
}
