package ginger.wordPrediction.spelling;

import scala.collection.c.ca;
import scala.collection.gs;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$1 extends g implements dd {
    private final RelatedLetters outer;
    
    public RelatedLetters$$anonfun$1(RelatedLetters outer) {
        this.outer = outer;
    }

    @Override
    public final Object apply(Object v1) {
        return apply(u.b(v1));
    }

    /**
     * Maps each neighbor to a char and adds c itself. For example, 'g' with neighbors f and h
     * gives {f, h, g}.
     */
    public final dk apply(char c) {
        gs s = (gs)outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).map(new RelatedLetters$$anonfun$1$$anonfun$apply$1 (this), ca.a.f());
        return new dk(u.a(c), s.d(u.a(c)));
    }
}
