/*
 * Accent data for characters and strings: whether any exists, stripping accents, and per-character
 * accent sets.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;

public interface IAccents {
    public abstract boolean isEmpty();

    public abstract String removeAccents(final String originalString);

    public abstract Set getAccents(final char key);

}
