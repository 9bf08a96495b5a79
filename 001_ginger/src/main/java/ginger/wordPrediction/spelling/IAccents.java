package ginger.wordPrediction.spelling;

import scala.collection.c.bz;

public interface IAccents {
    /**
     * Reports whether any accent data is available.
     */
    public abstract boolean isEmpty();

    public abstract String removeAccents(final String originalString);

    public abstract bz getAccents(final char key);

}
