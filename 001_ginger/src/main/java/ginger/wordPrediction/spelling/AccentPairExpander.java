package ginger.wordPrediction.spelling;

import scala.bt;
import scala.cc;
import scala.collection.c.fe;
import scala.df;
import scala.dm;
import scala.dn;
import scala.dw;
import scala.e.ab;
import scala.e.g;

public final class AccentPairExpander extends g implements df {
    @Override
    public final Object apply(Object o) {
        return apply((dm) o);
    }

    /**
     * Emits the lower pair and the ab.a.f-mapped pair, each keyed accented to original, so both
     * case forms map back.
     */
    public final fe apply(dm pair) {
        if (pair != null) {
            char orig = pair.d();
            char accented = pair.h();
            return (fe)dw.a.c().a(cc.a.a((Object[])(new dm[]{new dn(accented, orig), new dn(ab.a.f(cc.a.a(accented)), ab.a.f(cc.a.a(orig)))})));
        } else {
            throw new bt(pair);
        }
    }

    public AccentPairExpander(Accents $outer) {
    }
}
