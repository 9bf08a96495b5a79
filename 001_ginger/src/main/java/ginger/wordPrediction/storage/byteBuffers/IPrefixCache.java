/*
 * Returns the top words with frequencies for a prefix from a given trie, and releases the cache's
 * resources.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.IndexedSeq;

public interface IPrefixCache {
  IndexedSeq getTopWordsWithFrequencies(String prefix, ITrie trie);

  void release();
}
