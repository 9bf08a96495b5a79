/*
 * Decides whether a word gets indexed and computes the key it is indexed under.
 */
package ginger.wordPrediction.storage.byteBuffers;

public interface IWordIndexer {
  String getKey(String word);
  boolean shouldBeIndexed(String word);
}
