/*
 * Supplies an empty immutable Set, built from the empty list, each time this no-argument function
 * is applied.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class EmptyAccentSet extends AbstractFunction0 implements Serializable {
    public EmptyAccentSet(Accents $outer) {
    }

    @Override
    public final Set apply() {
        return (Set) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }
}
