package ginger.wordPrediction.spelling;

import scala.collection.c.bz;
import scala.dd;
import scala.e.a_2;

public final class RelatedLetters$$anonfun$getRelated$1 extends a_2 implements dd {
    private final RelatedLetters outer;
    
    public RelatedLetters$$anonfun$getRelated$1(RelatedLetters outer) {
        this.outer = outer;
    }

    @Override
    public final bz apply() {
        return outer.emptyResult();
    }
}
