/*
 * Contract for a sorted word list: exact lookup by index, prefix index and range, access to a word
 * by index, a cache of sentence-first words, and release of storage.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.IndexedSeq;
import scala.collection.immutable.Range;

public interface IGeneralVocabulary {
  CharSequence[] allWords();
  int find(CharSequence word);
  int getPrefixIndex(CharSequence word);

  Range getPrefixRange(String word);

  CharSequence getWord(int index);

  void initContextCache(IndexedSeq firstWordsOfSentences);

  boolean isInVocabulary(CharSequence word);

  boolean isNotInVocabulary(CharSequence word);

  void release();
}
