package ginger.wordPrediction.swipe;

import scala.cc;
import scala.df;
import scala.e.ab;
import scala.e.g;
import scala.e.u;

/**
 * Character predicate for the path string; must match the pair filter or path and timings fall out
 * of step.
 */
public final class SwipeInfoNormalizer$$anonfun$3 extends g implements df {
    public SwipeInfoNormalizer$$anonfun$3(SwipeInfoNormalizer swipeInfoNormalizer) {
    }

    @Override
    public final Object apply(Object value) {
        return u.a(apply(u.b(value)));
    }

    public final boolean apply(char v1) {
        return ab.a.b(cc.a.a(v1)) || v1 == '\'';
    }
}
