/*
 * Splits a string into a sequence of results, taking contact names into account.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;

public interface IWordsSplitter {
    public abstract IndexedSeq split(final String first, final IndexedSeq contactNames);
}
