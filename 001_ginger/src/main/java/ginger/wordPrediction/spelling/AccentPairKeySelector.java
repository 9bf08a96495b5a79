package ginger.wordPrediction.spelling;

import scala.bt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class AccentPairKeySelector extends g implements df {
    /**
     * Keys each accented-to-original pair by the original char for grouping.
     */
    public final char apply(dm pair) {
        if (pair != null) {
            char v = pair.h();
            return v;
        } else {
            throw new bt(pair);
        }
    }

    @Override
    public final Object apply(Object o) {
        return u.a(apply((dm) o));
    }

    public AccentPairKeySelector(Accents $outer) {
    }
}
