package ginger.wordPrediction.spelling;

import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Keeps only the accent character from a grouped pair.
 */
public final class AccentCharMapper extends g implements dd {
    public final char apply(dk pair) {
        return pair.d();
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((dk) v1));
    }

    public AccentCharMapper(AccentGroupMapper outer) {
    }
}
