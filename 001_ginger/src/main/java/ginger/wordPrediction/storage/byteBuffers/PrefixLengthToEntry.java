/*
 * Turns one prefix length into a (prefix, word index, word frequency) entry for the word and index
 * it was built with, reading the frequency from the enclosing PrefixWordsToFrequencies map.
 */
package ginger.wordPrediction.storage.byteBuffers;

import scala.Serializable;
import scala.Tuple3;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PrefixLengthToEntry extends AbstractFunction1 implements Serializable {
    private final PrefixWordsToFrequencies outer;
    private final String word;
    private final int index;

    public final Tuple3 apply(final int maxPrefixLength) {
        // For example, word "cat", index 7, frequency 12 and length 2 give ("ca", 7, 12); the
        // length must not exceed the word length, or substring throws.
        return new Tuple3(this.word.substring(0, maxPrefixLength), BoxesRunTime.boxToInteger(this.index), this.outer.wordToFrequency.apply((Object)this.word));
    }

    @Override
    public final Object apply(Object prefixLength) {
        return this.apply(BoxesRunTime.unboxToInt(prefixLength));
    }

    public PrefixLengthToEntry(PrefixWordsToFrequencies outer, String word, int index) {
        super();
        this.outer = outer;
        this.word = word;
        this.index = index;
    }
}
