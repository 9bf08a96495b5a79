package ginger.wordPrediction.tokenization;

import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

/**
 * Replaces spaces with "~" in the pair's text so that it stays one word. The index is left as it
 * is.
 */
public final class SentenceTokenizer$$anonfun$2 extends g implements dd {
    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    public final dk apply(dk p) {
        return new dk(((String) p.a()).replace(" ", "~"), u.a(p.j()));
    }
}
