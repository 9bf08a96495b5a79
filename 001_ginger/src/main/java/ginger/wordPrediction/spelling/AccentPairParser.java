package ginger.wordPrediction.spelling;

import scala.b_2;
import scala.bt;
import scala.bw;
import scala.cc;
import scala.collection.SeqLike;
import scala.collection.c.ez;
import scala.dd;
import scala.dk;
import scala.dl;
import scala.e.g;

public final class AccentPairParser extends g implements dd {
    @Override
    public final Object apply(Object v1) {
        return this.apply((String []) v1);
    }

    // Each line holds exactly two fields; the first letter of each forms the pair.
    public final dk apply(String[] parts) {
        bw matched = b_2.a.a(parts);
        // Anything other than exactly two fields throws, which aborts the whole Accents
        // construction.
        if (matched.a() || matched.c() == null || ((SeqLike) matched.c()).a(2) != 0) {
            throw new bt(parts);
        }
        String first = (String) ((SeqLike) matched.c()).f(0);
        String second = (String) ((SeqLike) matched.c()).f(1);
        // Only the first character of each field is used, and any extra characters are ignored. An
        // empty field fails here.
        return new dl(ez.a.a(cc.a.a(first), 0), ez.a.a(cc.a.a(second), 0));
    }

    public AccentPairParser(Accents $outer) {
    }
}
