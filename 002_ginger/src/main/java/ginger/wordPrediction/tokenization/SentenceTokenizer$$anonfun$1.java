package ginger.wordPrediction.tokenization;

import scala.bt;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Predicate on (text, index) pairs that is true for text starting with "{{".
 */
public final class SentenceTokenizer$$anonfun$1 extends g implements dd {
    @Override
    public final Object apply(Object v1) {
        return u.a(apply((dk) v1));
    }

    public final boolean apply(dk pair) {
        if (pair != null) {
            return ((String) pair.a()).startsWith("{{");
        } else {
            throw new bt(pair);
        }
    }
}
