/*
 * Chooses split results from all candidates, given a maxResults argument.
 */
package ginger.wordPrediction.spelling;

import scala.collection.IndexedSeq;

public interface IWordSplitterResultChooser {
    public abstract IndexedSeq choose(final IndexedSeq all, final int maxResults);
}
