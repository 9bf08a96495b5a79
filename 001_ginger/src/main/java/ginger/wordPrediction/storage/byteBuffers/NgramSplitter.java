package ginger.wordPrediction.storage.byteBuffers;

import scala.cc;
import scala.collection.c.ey;
import scala.dd;
import scala.dk;
import scala.e.g;
import scala.e.u;

public final class NgramSplitter extends g implements dd {
    @Override
    public final Object apply(Object v1) {
        return apply((String[]) v1);
    }

    /**
     * Splits into the trimmed ngram text and its frequency parsed as a long; a non-numeric count
     * throws.
     */
    public final dk apply(String[] _1) {
        return new dk(_1[0].trim(), u.a(new ey(cc.a.a(_1[1])).o()));
    }
}
