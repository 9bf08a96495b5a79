package ginger.wordPrediction.storage.byteBuffers;

import scala.b_2;
import scala.bt;
import scala.c.ax;
import scala.cc;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

// Turns a key with its pairs into the key with the pairs' int values, sorted ascending.
public final class KeyWithEntriesMapper extends g implements df {
    /**
     * The entries are pairs whose int second element is gathered.
     */
    public final dm apply(final dm keyAndEntries) {
        if (keyAndEntries != null) {
            final String k = (String) keyAndEntries.a();
            final dm[] entries = (dm[]) keyAndEntries.b();
            // Builds a primitive int array, so the result stays unboxed.
            final int[] values = (int[]) cc.a.b((Object[]) entries).map(new g() {
                public final int apply(final dm entry) {
                    return entry.j();
                }

                @Override
                public final Object apply(final Object v1) {
                    return u.a(this.apply((dm) v1));
                }
            }, b_2.a.a(scala.d.g.a.d()));
            // Sorts ascending with the natural int order; the key itself stays unchanged.
            return new dm(k, cc.a.b(values).a(ax.a));
        }
        // Null input fails with a match error.
        throw new bt(keyAndEntries);
    }

    @Override
    public final Object apply(final Object v1) {
        return this.apply((dm) v1);
    }
}
