package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.dm;
import scala.e.g;
import scala.e.u;

/**
 * Drops null pairs so later mappers that reject null never see them.
 */
public final class NonNullFilter extends g implements df {
    public final boolean apply(final dm keyAndValue) {
        return keyAndValue != null;
    }

    @Override
    public final Object apply(final Object v1) {
        return u.a(this.apply((dm) v1));
    }
}
