package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$getLetterToRelated$1 extends g implements df {
    public RelatedLetters$$anonfun$getLetterToRelated$1(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return u.a(this.apply((RelatedLetter)v1));
    }

    public final boolean apply(RelatedLetter letter) {
        // Keeps only the rows whose keyboard-neighbor flag is true.
        return letter.isKeyboardNeighbor();
    }
}
