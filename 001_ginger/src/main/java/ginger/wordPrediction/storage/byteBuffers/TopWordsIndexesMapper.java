package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.cc;
import scala.collection.d.w;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class TopWordsIndexesMapper extends g implements df {
    private int numOfTopResults;

    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * An entry with 2 indexes and a limit of 4 becomes its 2 indexes followed by two padding
     * values, so each prefix block has the fixed size.
     */
    public final w apply(final dm cacheEntry) {
        // pad the word indexes up to the fixed count with the padding value
        return cc.a.b((int[]) cc.a.b((int[]) cacheEntry.b())
                .a(numOfTopResults, u.a(PrefixCacheBufferConstants.INSTANCE.paddingValue()), b_2.a.a(scala.d.g.a.d())));
    }
}
