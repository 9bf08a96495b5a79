/*
 * Turns one WordWithFrequency from the trie's top-words list into a DetailedSuggestion through the
 * generator's getSuggestion with the typed prefix. An exact match becomes a Correction and
 * anything else a Completion.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Serializable;
import scala.runtime.AbstractFunction1;

public final class ToSuggestion extends AbstractFunction1 implements Serializable {
    private final UnigramsCompletionsGenerator generator;
    private final   String incompleteWord;

    public ToSuggestion(UnigramsCompletionsGenerator generator, String incompleteWord) {
        if (generator == null) {
            throw new NullPointerException();
        }
        this.generator = generator;
        this.incompleteWord = incompleteWord;
    }

    public final DetailedSuggestion apply(WordWithFrequency word) {
        return generator.getSuggestion(word.word(), word.frequency(), incompleteWord);
    }

    @Override
    public final Object apply(Object o) {
        // Boxed entry used when mapping over Scala collections.
        return apply((WordWithFrequency) o);
    }
}
