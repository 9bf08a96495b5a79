/*
 * Maps a word index to its unigram frequency by asking the generator's trie, as an int-to-int
 * Scala function. UnigramsCompletionsGenerator uses it as the key for its by-frequency ordering.
 */
package ginger.wordPrediction;

import scala.Serializable;
import scala.runtime.AbstractFunction1$mcII$sp;
import scala.runtime.BoxesRunTime;

public final class FrequencyByIndex extends AbstractFunction1$mcII$sp implements Serializable {
    private final UnigramsCompletionsGenerator generator;

    public FrequencyByIndex(UnigramsCompletionsGenerator generator) {
        // Fails at construction rather than on the first lookup when no generator is given.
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
        // Boxed entry point: unboxes the index, looks it up, and boxes the frequency back up.
        return BoxesRunTime.boxToInteger(apply(BoxesRunTime.unboxToInt(o)));
    }

    @Override
    public int apply$mcII$sp(int i) {
        return generator.trie.getUnigramFrequencyByIndex(i);
    }
}
