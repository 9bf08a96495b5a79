/*
 * Declares an empty final class with no fields or methods.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class TrieByteBuffers {

}
