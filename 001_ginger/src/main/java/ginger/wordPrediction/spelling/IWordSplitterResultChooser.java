package ginger.wordPrediction.spelling;

import scala.collection.ap;

public interface IWordSplitterResultChooser {
    /**
     * Chooses split results, capped at maxResults.
     */
    public abstract ap choose(final ap all, final int maxResults);
}
