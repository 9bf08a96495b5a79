package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.c.bz;

/**
 * Returns the set of prefixes to search for a given key.
 */
public interface IVocabularyIndexPrefixFinder {
  bz getPrefixes(String key);
}
