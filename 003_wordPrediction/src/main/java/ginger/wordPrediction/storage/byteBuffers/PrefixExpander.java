package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.cc;
import scala.collection.c.ag;
import scala.collection.c.ah;
import scala.collection.c.bg;
import scala.df;
import scala.dm;
import scala.ds;
import scala.e.ad;
import scala.e.g;
import scala.e.u;

public final class PrefixExpander extends g implements df {
    public bg wordToFrequency;
    private int maxPrefixLength;

    public PrefixExpander() {
    }

    public final  Object apply(Object v1) {
        return this.apply((dm)v1);
    }

    /**
     * Expands one word into one entry per prefix, from length 1 up to the shorter of
     * maxPrefixLength and the word length. Each entry carries the word index and the word's
     * frequency.
     */
    public final ag apply(dm x0) {
        if(x0 != null) {
            final String word = (String)x0.a();
            final int index = x0.j();
            // An empty word yields no prefixes. A word missing from wordToFrequency fails when its
            // entry is built.
            return (ag) ad.a.d(cc.a.a(1),Math.min(this.maxPrefixLength, word.length())).map(new g() {
                @Override
                public final Object apply(Object v1) {
                    return this.apply(u.e(v1));
                }

                public final ds apply(int x) {
                    return new ds(word.substring(0, x), u.a(index), PrefixExpander.this.wordToFrequency.apply(word));
                }
            }, ah.a.d());
        } else {
            // A null input raises this exception instead of a NullPointerException.
            throw new bt(x0);
        }
    }
}
