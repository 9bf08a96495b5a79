package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.ez;
import scala.df;
import scala.dm;
import scala.dn;
import scala.e.g;

public final class AccentPairBuilder extends g implements df {
    @Override
    public final Object apply(Object o) {
        return apply((String[]) o);
    }

    /**
     * Exactly two parts are required; the pair is (first char of part 0, first char of part 1) and
     * any other count throws a match error. Extra chars in a part are ignored.
     */
    public final dm apply(String[] parts) {
        bw matched = b_2.a.a(parts);
        if (!matched.a() && matched.c() != null && ((SeqLike)matched.c()).a(2) == 0) {
            String specialCaseVal = (String)((SeqLike)matched.c()).f(0);
            String orig = (String)((SeqLike)matched.c()).f(1);
            return new dn(ez.a.a(cc.a.a(specialCaseVal), 0), ez.a.a(cc.a.a(orig), 0));
        } else {
            throw new bt(parts);
        }
    }

    public AccentPairBuilder(Accents $outer) {

    }
}
