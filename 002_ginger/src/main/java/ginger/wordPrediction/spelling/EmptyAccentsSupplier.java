/*
 * Lazy default for Accents.getAccents that produces an empty immutable set when a char has no
 * accents listed, so callers can iterate the result without a check.
 */
package ginger.wordPrediction.spelling;

import scala.Predef$;
import scala.collection.immutable.Nil$;
import scala.collection.c.ci;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class EmptyAccentsSupplier extends AbstractFunction0 implements Serializable {
    @Override
    public final ci apply() {
        return (ci) Predef$.MODULE$.Set().apply(Nil$.MODULE$);
    }

    public EmptyAccentsSupplier(Accents outer) {
    }
}
