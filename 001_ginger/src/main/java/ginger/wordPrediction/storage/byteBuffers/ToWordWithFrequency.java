/*
 * Converts a (word, long count) pair into a WordWithFrequency, clamping counts above
 * Integer.MAX_VALUE through TreeBasedTrieHelper.freqToInt; a null pair throws scala.MatchError.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.MatchError;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.AbstractFunction1;

public final class ToWordWithFrequency extends AbstractFunction1 implements Serializable {
    public final WordWithFrequency apply(Tuple2<String,Long> wordFreq) {
        if (wordFreq == null) {
            throw new MatchError(wordFreq);
        }
        else {
            String word = wordFreq._1();
            long frequency = wordFreq._2$mcJ$sp();
            return new WordWithFrequency(word, TreeBasedTrieHelper.INSTANCE.freqToInt(frequency));
        }

    }

    @Override
    public final Object apply(Object o) {
        return apply((Tuple2) o);
    }
}
