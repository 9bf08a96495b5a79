/*
 * Returns the set of prefixes recorded for a key.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.immutable.Set;

public interface IVocabularyIndexPrefixFinder {
  Set getPrefixes(String key);
}
