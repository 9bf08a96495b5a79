/*
 * Returns a set of letters for a pair of characters, key and third.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;

public interface IMissingLetters {
    public abstract Set getMissingLetters(final char key, final char third);
}
