package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$2$$anonfun$apply$2 extends g implements df {
    public RelatedLetters$$anonfun$2$$anonfun$apply$2(RelatedLetters$$anonfun$2 outer) {
    }

    public final Object apply(Object v1) {
        return u.a(this.apply((RelatedLetter)v1));
    }

    /**
     * Scores of 0.9 and above count as close neighbors. Anything lower is dropped from the
     * no-diagonals map.
     */
    public final boolean apply(RelatedLetter letter) {
        return letter.proximityScore() >= 0.9;
    }
}
