package ginger.wordPrediction;

import scala.df;
import scala.e.h;
import scala.e.u;

/**
 * Maps a word index to its unigram frequency; used as the ranking key.
 */
public final class FrequencyByIndex extends h implements df {
    private final UnigramsCompletionsGenerator generator;

    public FrequencyByIndex(UnigramsCompletionsGenerator generator) {
        if (generator == null) {
            throw new NullPointerException();
        }
        this.generator = generator;
    }

    public final int apply(int i) {
        return this.apply$mcII$sp(i);
    }

    @Override
    public final Object apply(Object o) {
        // Boxed entry point; unboxes the index and boxes the frequency.
        return u.a(apply(u.e(o)));
    }

    @Override
    public int apply$mcII$sp(int i) {
        return generator.trie.getUnigramFrequencyByIndex(i);
    }
}
