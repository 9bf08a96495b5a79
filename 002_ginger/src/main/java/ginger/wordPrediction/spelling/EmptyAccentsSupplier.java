package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.ci;
import scala.dd;
import scala.e.a_2;

/**
 * Fallback value for getAccents when a character has no accents.
 */
public final class EmptyAccentsSupplier extends a_2 implements dd {
    @Override
    public final ci apply() {
        return (ci) cc.a.c().a(bs.a);
    }

    public EmptyAccentsSupplier(Accents outer) {
    }
}
