package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.c.ak;
import scala.collection.c.bg;
import scala.collection.if_;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Turns a group of pairs sharing one original into that original mapped to its set of accents.
 */
public final class AccentGroupMapper extends g implements dd {
    public final dk apply(dk pair) {
        if (pair == null) {
            throw new bt(pair);
        } else {
            char original = pair.d();
            bg group = (bg) pair.b();
            return new dk(u.a(original), ((if_) group.map(new AccentCharMapper(this), ak.a.d())).toSet());
        }
    }

    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    public AccentGroupMapper(Accents outer) {
    }
}
