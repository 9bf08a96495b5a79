package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.fi;
import scala.dd;
import scala.dk;
import scala.dl;
import scala.e.g;

/**
 * Keeps only the first character of each field, so an empty field fails at index 0.
 */
public final class PairBuilder extends g implements dd {
    public final dk apply(String[] parts) {
        bw match = b_2.a.a(parts);
        // a line must hold exactly two comma separated fields
        if (!match.a() && match.c() != null && ((SeqLike) match.c()).a(2) == 0) {
            String first = (String) ((SeqLike) match.c()).f(0);
            String second = (String) ((SeqLike) match.c()).f(1);
            return new dl(fi.a.a(cc.a.a(first), 0), fi.a.a(cc.a.a(second), 0));
        } else {
            // Any line that does not split into exactly two fields aborts building Accents.
            throw new bt(parts);
        }
    }

    @Override
    public final Object apply(Object v1) {
        return apply((String[]) v1);
    }

    public PairBuilder(Accents outer) {
    }
}
