/*
 * Accent handling that does nothing: no letter has accent variants, the set reports itself empty,
 * and words come back unchanged.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;

public class NoAccents
        implements IAccents {
    public Set getAccents(char letter) {
        return (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }

    public boolean isEmpty() {
        return true;
    }

    public String removeAccents(String word) {
        return word;
    }
}
