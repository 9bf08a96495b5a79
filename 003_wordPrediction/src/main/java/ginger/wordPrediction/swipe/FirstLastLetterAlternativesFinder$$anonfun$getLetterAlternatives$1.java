package ginger.wordPrediction.swipe;

import scala.collection.c.bz;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Predicate that is true for characters in the high-quality set; used with filterNot to drop them.
 */
public final class FirstLastLetterAlternativesFinder$$anonfun$getLetterAlternatives$1 extends g implements df {
    private final bz highString;

    public FirstLastLetterAlternativesFinder$$anonfun$getLetterAlternatives$1(FirstLastLetterAlternativesFinder $outer,
            bz highString) {
        this.highString = highString;
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply(u.b(v1)));
    }

    public final boolean apply(char c) {
        return highString.e(u.a(c));
    }
}
