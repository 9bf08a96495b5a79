package ginger.wordPrediction.spelling;

import scala.collection.ap;

public interface IWordsSplitter {
    /**
     * Splits text into word options, considering contact names.
     */
    public abstract ap split(final String first, final ap contactNames);
}
