package ginger.wordPrediction.spelling;

import scala.collection.c.bz;

public interface IRelatedLetters {

    public abstract bz getRelated(final char key);

    public abstract bz getKeyboardRelated(final char key);

    public abstract bz getCharPlusKeyboardNeighbors(final char letter,
                                                    final boolean laxMode);

    /**
     * Supplies the default laxMode value for getCharPlusKeyboardNeighbors, as a Scala
     * default-argument accessor.
     */
    public abstract boolean getCharPlusKeyboardNeighbors$default$2();
}
