package ginger.wordPrediction.swipe;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/** Accepts letters and apostrophes. */
public final class SwipeInfoNormalizer$$anonfun$3 extends g implements df {
    public SwipeInfoNormalizer$$anonfun$3(SwipeInfoNormalizer normalizer) {}

    @Override
    public final Object apply(Object value) {
        return u.a(apply(u.b(value)));
    }

    public final boolean apply(char c) {
        // Must match the pair filter exactly, or the path and the timings would drift apart.
        return ab.a.b(cc.a.a(c)) || c == '\'';
    }
}
