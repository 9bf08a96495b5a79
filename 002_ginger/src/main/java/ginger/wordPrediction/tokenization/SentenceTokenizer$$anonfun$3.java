package ginger.wordPrediction.tokenization;

import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Takes the index out of a (text, index) pair.
 */
public final class SentenceTokenizer$$anonfun$3 extends g implements dd {
    public final int apply(dk p) {
        return p.j();
    }

    @Override
    public final Object apply(Object v1) {
        return u.a(apply((dk) v1));
    }
}
