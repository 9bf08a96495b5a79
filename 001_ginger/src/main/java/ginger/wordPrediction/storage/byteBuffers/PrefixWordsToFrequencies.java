/*
 * Expands a (word, index) pair into one (prefix, index, frequency) entry per prefix length, built
 * by PrefixLengthToEntry from the shared wordToFrequency map.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.collection.immutable.IndexedSeq;
import scala.collection.immutable.IndexedSeq$;
import scala.collection.immutable.Map;
import scala.Serializable;
import scala.Tuple2;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.Predef$;
import scala.MatchError;

public final class PrefixWordsToFrequencies extends AbstractFunction1 implements Serializable {
    /**
     * Keyed by word, and read directly by PrefixLengthToEntry through its outer reference.
     */
    public Map wordToFrequency;
    private int maxPrefixLength;

    public PrefixWordsToFrequencies(Map wordToFrequency, int maxPrefixLength) {
        this.wordToFrequency = wordToFrequency;
        this.maxPrefixLength = maxPrefixLength;
    }

    @Override
    public final Object apply(Object value) {
        return apply((Tuple2) value);
    }

    public final IndexedSeq apply(final Tuple2 wordWithIndex) {
        {
            if (wordWithIndex == null)
                throw new MatchError(wordWithIndex);

            else {
                String word = (String)wordWithIndex._1();
                // For example, ("cat", 7) with maxPrefixLength 2 yields ("c", 7, f) and ("ca", 7,
                // f), where f is the frequency of "cat"; an empty word yields no entries because
                // the range 1 to 0 is empty.
                int index = wordWithIndex._2$mcI$sp();
                // one entry for every prefix of the word, from length 1 up to the limit
                return ((IndexedSeq)RichInt$.MODULE$.to$extension0(Predef$.MODULE$.intWrapper(1), Math.min(maxPrefixLength, word.length()))
                        .map(new PrefixLengthToEntry(this, word, index), IndexedSeq$.MODULE$.canBuildFrom()));
            }
        }
    }
}
