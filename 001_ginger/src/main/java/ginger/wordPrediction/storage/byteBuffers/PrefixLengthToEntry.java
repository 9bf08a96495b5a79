package ginger.wordPrediction.storage.byteBuffers;

import scala.df;
import scala.ds;
import scala.e.g;
import scala.e.u;

public final class PrefixLengthToEntry extends g implements df {
    private final PrefixWordsToFrequencies outer;
    private final String word;
    private final int index;

    /**
     * The argument is a prefix length, at least 1 and at most the word length, so substring cannot
     * go out of range.
     */
    public final ds apply(final int maxPrefixLength) {
        // Looking up a word missing from wordToFrequency fails here.
        return new ds(this.word.substring(0, maxPrefixLength), u.a(this.index), this.outer.wordToFrequency.apply((Object)this.word));
    }

    @Override
    public final Object apply(Object prefixLength) {
        return this.apply(u.e(prefixLength));
    }

    public PrefixLengthToEntry(PrefixWordsToFrequencies outer, String word, int index) {
        super();
        this.outer = outer;
        this.word = word;
        this.index = index;
    }
}
