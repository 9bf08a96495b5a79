package ginger.wordPrediction.spelling;

import scala.cc;
import scala.collection.c.bs;
import scala.collection.c.bz;
import scala.dd;
import scala.e.a_2;

public final class EmptyAccentSet extends a_2 implements dd {
    public EmptyAccentSet(Accents $outer) {
    }

    @Override
    public final bz apply() {
        // A fresh empty set is returned for each letter that is missing from the map.
        return (bz) cc.a.c().a(bs.a);
    }
}
