package ginger.wordPrediction.spelling;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class AccentGroupValueSelector extends g implements df {
    /**
     * Picks the accented char, which is the key of the grouped pair.
     */
    public final char apply(dm pair) {
        return pair.d();
    }

    @Override
    public final Object apply(Object o) {
        return u.a(apply((dm) o));
    }

    public AccentGroupValueSelector(AccentGroupMapper $outer) {
    }
}
