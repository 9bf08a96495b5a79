package ginger.wordPrediction.swipe;

import scala.bt;
import scala.cc;
import scala.df;
import scala.dm;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/** Accepts pairs whose character is a letter or an apostrophe. */
public final class SwipeInfoNormalizer$$anonfun$1 extends g implements df {
    public SwipeInfoNormalizer$$anonfun$1(SwipeInfoNormalizer normalizer) {}

    @Override
    public final Object apply(Object value) {
        // Boxes the boolean result for the generic function interface.
        return u.a(apply((dm) value));
    }

    public final boolean apply(dm pair) {
        // A null pair cannot be matched and is thrown as an error.
        if (pair == null) {
            throw new bt(pair);
        }
        // The first element of the pair is the path character.
        char c = pair.d();
        // Same test as the path filter, so the kept timings stay aligned with the kept characters.
        return ab.a.b(cc.a.a(c)) || c == '\'';
    }
}
