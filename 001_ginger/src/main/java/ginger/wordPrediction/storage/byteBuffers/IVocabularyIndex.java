/*
 * Index from string keys to word indexes in a keys vocabulary: it counts the values for a key,
 * finds the key for a value, iterates word indexes with an optional post-processor, and releases
 * storage.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Option;
import scala.collection.Iterable;

public interface IVocabularyIndex {
  int getAmountOfValuesByKey(String key);
  CharSequence getKeyByValue(int value);
  Iterable iterateMappedWords(int value, Option postProcessor);
  Option iterateMappedWords$default$2();

  Iterable iterateWordIndexesByKey(String key, Option postProcessor);


  IGeneralVocabulary keysVocabulary();

  void release();
}
