package ginger.wordPrediction.storage.byteBuffers;

import scala.bt;
import scala.c.ap;
import scala.collection.bd;
import scala.collection.ek;
import scala.collection.el;
import scala.collection.hc;
import scala.collection.if_;
import scala.dd;
import scala.dk;
import scala.e.g;

/**
 * Maps a key and its next words to the key and an array of at most numOfTopResults filtered,
 * converted words.
 */
public final class PrefixCacheEntryMapper extends g implements dd {
    private int numOfTopResults;

    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    public final dk apply(dk _1) {
        if (_1 == null) {
            throw new bt(_1);
        } else {
            String key = (String)_1.a();
            ek nextWords = (ek)_1.b();
            // The filter runs before take, so filtered-out words do not use up result slots.
            return new dk(key, ((if_)((bd)((hc)nextWords.a(new PrefixCacheEntryMapper$WordFilter(this), ap.a)).map(new PrefixCacheEntryMapper$WordWithFrequencyMapper(this), el.a.c())).take(this.numOfTopResults)).toArray(scala.d.g.a.d()));
        }
    }
}
