package ginger.wordPrediction.spelling;

import scala.collection.c.bz;

public interface IWordAccenter {
    public abstract boolean accentsExist();

    /**
     * Returns accented variants of a word; accentsExist tells whether any accent data exists.
     */
    public abstract bz getAccentVariants(final String word);
}
