package ginger.wordPrediction.spelling;

import scala.collection.c.bz;

public interface IMissingLetters {
    /**
     * Returns candidate missing letters for a key and a third character.
     */
    public abstract bz getMissingLetters(final char key, final char third);
}
