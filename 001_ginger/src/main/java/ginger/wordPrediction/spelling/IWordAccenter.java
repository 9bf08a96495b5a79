/*
 * Reports whether accents exist and returns the accented variants of a word.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;

public interface IWordAccenter {
    public abstract boolean accentsExist();

    public abstract Set getAccentVariants(final String word);
}
