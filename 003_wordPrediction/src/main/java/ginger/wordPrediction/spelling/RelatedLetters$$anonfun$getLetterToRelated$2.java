package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$getLetterToRelated$2 extends g implements df {
    public RelatedLetters$$anonfun$getLetterToRelated$2(RelatedLetters outer) {
    }

    /**
     * Grouping key: the source letter of each related letter.
     */
    public final char apply(RelatedLetter letter) {
        return letter.from();
    }

    public final Object apply(Object v1) {
        return u.a(this.apply((RelatedLetter)v1));
    }
}
