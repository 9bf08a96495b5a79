package ginger.wordPrediction.spelling;

import scala.collection.c.bz;

public interface IAddedCharacters {
    /**
     * Returns the full set of added characters.
     */
    public abstract bz all();
}
