/*
 * Word-prediction store: it exposes the general vocabulary and three vocabulary indexes, n-gram
 * and unigram frequencies, top words for a prefix, and next-word prediction with a beam size and
 * an optional post-processor.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.Seq;

public interface ITrie {
  IVocabularyIndex accentedWordsVocabulary();
  IVocabularyIndex firstLastLetterVocabulary();

  IGeneralVocabulary generalVocabulary();

  int getFrequency(Seq words);
  IndexedSeq getTopWordsForPrefix(String prefix);
  int getUnigramFrequencyByIndex(int index);
  IVocabularyIndex irregularCapitalizationVocabulary();

  int largestNgramLength();
  IndexedSeq predictNextWords(Seq words, int beamSize, Option postProcessor);
  void release();
  IndexedSeq topUnigrams();
}
