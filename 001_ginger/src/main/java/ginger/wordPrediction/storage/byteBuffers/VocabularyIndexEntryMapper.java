package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.bt;
import scala.c.ap;
import scala.cc;
import scala.dd;
import scala.dk;
import scala.e.g;

public final class VocabularyIndexEntryMapper extends g implements dd {
    @Override
    public final Object apply(Object v1) {
        return apply((dk) v1);
    }

    /**
     * Maps a key and its array of entries to the key and an int array built from those entries.
     */
    public final dk apply(dk _1) {
        if (_1 == null) {
            // A null pair has no key to map and fails as an unmatched case.
            throw new bt(_1);
        } else {
            String key = (String)_1.a();
            dk[] ds = (dk[])_1.b();
            return new dk(key, cc.a.b((int[])cc.a.b((Object[])ds).map(new VocabularyIndexEntryMapper$IndexLookup(this), b_2.a.a(scala.d.g.a.d()))).a(ap.a));
        }
    }
}
