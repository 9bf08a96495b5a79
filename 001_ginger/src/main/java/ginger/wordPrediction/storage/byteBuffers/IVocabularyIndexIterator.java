/*
 * Returns an Iterable over the indexed words that match a prefix.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.Iterable;

public interface IVocabularyIndexIterator {
  Iterable iterateIndexedWordsByPrefix(String prefix);
}
