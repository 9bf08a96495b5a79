package ginger.wordPrediction.spelling;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Extracts the grouping key, the original character, from an accent-to-original pair.
 */
public final class CharKeyExtractor extends g implements dd {
    public final char apply(dk pair) {
        if (pair == null) {
            throw new bt(pair);
        } else {
            return pair.h();
        }
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((dk) v1));
    }

    public CharKeyExtractor(Accents outer) {
    }
}
