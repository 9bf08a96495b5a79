/*
 * Scala predicate that accepts any tuple that is not null, boxing the result to Boolean when it is
 * called through the generic Object signature.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NonNullFilter extends AbstractFunction1 implements Serializable {
    public final boolean apply(final Tuple2 keyAndValue) {
        return keyAndValue != null;
    }

    @Override
    public final Object apply(final Object v1) {
        return BoxesRunTime.boxToBoolean(this.apply((Tuple2) v1));
    }
}
