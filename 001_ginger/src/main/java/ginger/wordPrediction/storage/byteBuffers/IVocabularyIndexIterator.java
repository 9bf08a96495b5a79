package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.ba;

/**
 * Source of the indexed words whose keys start with a given prefix.
 */
public interface IVocabularyIndexIterator {
  ba iterateIndexedWordsByPrefix(String prefix);
}
