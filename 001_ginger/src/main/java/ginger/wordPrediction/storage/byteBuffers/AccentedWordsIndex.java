/*
 * Declares an empty final class with no members and no behavior.
 */
package ginger.wordPrediction.storage.byteBuffers;

public final class AccentedWordsIndex  {
}
