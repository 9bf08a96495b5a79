package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.df;
import scala.e.a_2;

public final class EmptyAccentsSupplier extends a_2 implements df {
    @Override
    public final bz apply() {
        return (bz)cc.a.c().a(bs.a);
    }

    public EmptyAccentsSupplier(Accents $outer) {

    }
}
