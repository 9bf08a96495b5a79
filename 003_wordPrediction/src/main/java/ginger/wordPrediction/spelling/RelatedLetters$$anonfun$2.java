package ginger.wordPrediction.spelling;

import scala.collection.c.ca;
import scala.collection.gt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$2 extends g implements df {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$2(RelatedLetters outer) {
        this.outer = outer;
    }

    public final Object apply(Object v1) {
        return this.apply(u.b(v1));
    }

    // Maps a letter to its close (non-diagonal) keyboard neighbors plus the letter itself.
    public final dm apply(char c) {
        // The neighbors are filtered by proximity score before mapping, and the letter itself is
        // always included.
        return new dm(u.a(c), ((gt)((gt)this.outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).filter(new RelatedLetters$$anonfun$2$$anonfun$apply$2(this))).map(new RelatedLetters$$anonfun$2$$anonfun$apply$3(this), ca.a.f())).d(u.a(c)));
    }
}
