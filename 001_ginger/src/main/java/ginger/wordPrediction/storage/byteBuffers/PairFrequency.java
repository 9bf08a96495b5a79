/*
 * Extracts the long count from a (word, count) pair; the Object overload boxes it as a Long for
 * generic Scala callers.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PairFrequency extends AbstractFunction1 implements Serializable {
    public final long apply(Tuple2<String,Long> wordFreq) {
        // A null pair throws scala.MatchError.
        if (wordFreq == null) {
            throw new MatchError(wordFreq);
        }
        else {
            return wordFreq._2$mcJ$sp();
        }

    }

    @Override
    public final Object apply(Object o) {
        return BoxesRunTime.boxToLong(apply((Tuple2) o));
    }
}
