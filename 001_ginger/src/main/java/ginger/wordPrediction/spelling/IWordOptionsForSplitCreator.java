/*
 * Creates an iterable of word options from a pair of strings, first and second.
 */
package ginger.wordPrediction.spelling;

import scala.collection.Iterable;

public interface IWordOptionsForSplitCreator {
    public abstract Iterable create(final String first, final String second);
}
