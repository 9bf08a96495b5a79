package ginger.wordPrediction.spelling;

import scala.collection.c.ca;
import scala.collection.gt;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class RelatedLetters$$anonfun$1 extends g implements df {
    private final RelatedLetters outer;

    public RelatedLetters$$anonfun$1(RelatedLetters outer) {
        this.outer = outer;
    }

    public final Object apply(Object v1) {
        return this.apply(u.b(v1));
    }

    // Maps a letter to its keyboard neighbors plus the letter itself.
    public final dm apply(char c) {
        // The char itself is added after the neighbor targets, so the result always contains the
        // letter even when it has no neighbors.
        return new dm(u.a(c), ((gt)this.outer.ginger$wordPrediction$spelling$RelatedLetters$$getKeyboardNeighbors(c).map(new RelatedLetters$$anonfun$1$$anonfun$apply$1(this), ca.a.f())).d(u.a(c)));
    }
}
