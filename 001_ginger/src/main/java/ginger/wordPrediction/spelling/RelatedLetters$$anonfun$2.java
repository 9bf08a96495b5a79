package ginger.wordPrediction.spelling;

import scala.collection.c.ca;
import scala.collection.gs;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$2 extends g implements dd {
    private final RelatedLetters outer;
    
    public RelatedLetters$$anonfun$2(RelatedLetters outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.b(v1));
    }

    public final dk apply(char c) {
        // Same as the full neighbor set, but the filter drops some neighbors before c itself is
        // added.
        gs s = (gs)((gs)outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).filter(new RelatedLetters$$anonfun$2$$anonfun$apply$2 (this)))
                                      .map(new RelatedLetters$$anonfun$2$$anonfun$apply$3 (this), ca.a.f());
        return new dk(u.a(c), s.d(u.a(c)));
    }
}
