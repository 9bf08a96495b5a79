package ginger.wordPrediction.spelling;

import scala.bt;
import scala.cc;
import scala.collection.c.fn;
import scala.dd;
import scala.dk;
import scala.dl;
import scala.dt;
import scala.e.ab;
import scala.e.g;

/**
 * Each pair also gets its upper case form, so removing accents works for capitals too.
 */
public final class AccentPairExpander extends g implements dd {
    public final fn apply(dk pair) {
        if (pair == null) {
            throw new bt(pair);
        } else {
            // The first field is read as the original and the second as the accent.
            char original = pair.d();
            char accent = pair.h();
            // the pair as given plus its upper case form
            return (fn) dt.a.c().a(cc.a.a((Object[]) (new dk[]{new dl(accent, original), new dl(ab.a.f(cc.a.a(accent)), ab.a.f(cc.a.a(original)))})));
        }
    }

    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    public AccentPairExpander(Accents outer) {
    }
}
