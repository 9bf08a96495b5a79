package ginger.wordPrediction.spelling;

import scala.bt;
import scala.collection.c.ak;
import scala.collection.c.bg;
import scala.collection.ig;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class AccentGroupMapper extends g implements df {
    @Override
    public final Object apply(Object o) {
        return apply((dm) o);
    }

    /**
     * Turns one group into (original char, set of its accented chars); duplicates collapse in the
     * set.
     */
    public final dm apply(dm group) {
        if (group != null) {
            char accentedVals = group.d();
            bg map = (bg)group.b();
            return new dm(u.a(accentedVals), ((ig)map.map(new AccentGroupValueSelector(this), ak.a.d())).toSet());
        } else {
            throw new bt(group);
        }
    }

    public AccentGroupMapper(Accents $outer) {
    }
}
