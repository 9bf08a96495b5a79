package ginger.wordPrediction.spelling;

import scala.collection.ba;

public interface IWordOptionsForSplitCreator {
    /**
     * Builds word options from the two halves of a split.
     */
    public abstract ba create(final String first, final String second);
}
