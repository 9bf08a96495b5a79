/*
 * Supplies a fresh empty immutable set as the default in Accents.getAccents, so a letter without
 * accented forms yields an empty set.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class EmptyAccentsSupplier extends AbstractFunction0 implements Serializable {
    @Override
    public final Set apply() {
        return (Set)Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }

    public EmptyAccentsSupplier(Accents $outer) {

    }
}
