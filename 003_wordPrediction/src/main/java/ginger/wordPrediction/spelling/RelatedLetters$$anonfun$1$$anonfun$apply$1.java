package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$1$$anonfun$apply$1 extends g implements df {
    public RelatedLetters$$anonfun$1$$anonfun$apply$1(RelatedLetters$$anonfun$1 outer) {
    }

    /**
     * Projects a related letter onto its target character.
     */
    public final char apply(RelatedLetter letter) {
        return letter.to();
    }

    public final Object apply(Object v1) {
        return u.a(this.apply((RelatedLetter)v1));
    }
}
