package ginger.wordPrediction.tokenization;

import scala.dd;
import scala.dk;
import scala.e.g;

/**
 * Takes the text out of a (text, index) pair.
 */
public final class SentenceTokenizer$$anonfun$4 extends g implements dd {
    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    public final String apply(dk p) {
        return (String) p.a();
    }
}
