/*
 * Exposes one immutable set of characters, returned whole by all().
 */
package ginger.wordPrediction.spelling;

import scala.collection.immutable.Set;

public interface IAddedCharacters {
    public abstract Set all();
}
