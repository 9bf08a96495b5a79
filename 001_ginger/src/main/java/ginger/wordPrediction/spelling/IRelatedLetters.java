/*
 * Letter-relation queries for one character: related letters, keyboard-related letters, and the
 * character together with its keyboard neighbors.
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;

public interface IRelatedLetters {

    public abstract Set getRelated(final char key);

    public abstract Set getKeyboardRelated(final char key);

    public abstract Set getCharPlusKeyboardNeighbors(final char letter,
                                                    final boolean laxMode);

    /**
     * Supplies the laxMode value used when a caller omits that argument.
     */
    public abstract boolean getCharPlusKeyboardNeighbors$default$2();
}
