package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.c.ao;
import scala.collection.c.ap;
import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

public final class AllGramsCollector extends g implements df {
    private final ao prefix;

    @Override
    public final Object apply(Object value) {
        return apply((dm) value);
    }

    /**
     * Extends the path with the child's word index and gathers that child's grams.
     */
    public final ao apply(final dm keyValue) {
        // The path is appended to, not modified, so siblings each start from the same prefix.
        return ((TempNode)keyValue.b()).getAllGrams((ao)this.prefix.b((Object)u.a(keyValue.f()), ap.a.d()));
    }


    public AllGramsCollector(TempNode node, ao prefix) {
        super();

        this.prefix = prefix;
    }
}
