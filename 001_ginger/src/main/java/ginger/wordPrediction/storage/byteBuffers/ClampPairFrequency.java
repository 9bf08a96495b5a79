/*
 * Maps a (word, long count) pair to a (word, Integer count) pair, clamping the count to
 * Integer.MAX_VALUE through TreeBasedTrieHelper.freqToInt.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class ClampPairFrequency extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object o) {
        return apply((Tuple2) o);
    }

    public final Tuple2 apply(Tuple2<String,Long> wordFreq) {
        // A null pair throws scala.MatchError rather than NullPointerException.
        if (wordFreq == null) {
            throw new MatchError(wordFreq);
        }
        else {
            String word = wordFreq._1();
            long frequency = wordFreq._2$mcJ$sp();
            int clampFreq = TreeBasedTrieHelper.INSTANCE.freqToInt(frequency);
            return new Tuple2(word,BoxesRunTime.boxToInteger(clampFreq));
        }

    }
}
