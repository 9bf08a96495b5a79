package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.df;
import scala.e.a_2;

public final class RelatedLetters$$anonfun$getRelated$1 extends a_2 implements df {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$getRelated$1(RelatedLetters outer) {
        this.outer = outer;
    }

    /**
     * Supplies the shared empty result as the default for missing letters.
     */
    public final bz apply() {
        return this.outer.emptyResult();
    }
}
