package ginger.wordPrediction.spelling;

import scala.df;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors$1 extends g implements df {
    public RelatedLetters$$anonfun$ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors$1(RelatedLetters outer) {
    }

    public final Object apply(Object v1) {
        return u.a(this.apply((RelatedLetter)v1));
    }

    /**
     * Keeps only the entries whose keyboard-neighbor flag is true.
     */
    public final boolean apply(RelatedLetter letter) {
        return letter.isKeyboardNeighbor();
    }
}
