/*
 * Produces next-word predictions from a trie. generate wraps each request in a
 * GenerateTopPredictions function and runs it through the shared timed cache. That function reads
 * the public trie field and calls back into createDetailedSuggestion for each word it keeps.
 */
package ginger.wordPrediction;

import ginger.text.TimedCache;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.Seq;
import scala.collection.Set;
import scala.Enumeration.Value;

public class TopPredictionsGenerator implements ITopPredictionsGenerator {
    public final ITrie trie;

    public TopPredictionsGenerator(ITrie trie) {
        this.trie = trie;
    }

    @Override
    public IndexedSeq generate(final int numberOfWantedResults, final Seq currentWords, final Option shouldStartWith, final Set predictionsToExclude) {
        // Timed through the shared timed cache under the fixed key "TopPredictionsGenerator"; it
        // stores no results, so each call computes its own from the arguments it carries.
        return (IndexedSeq) TimedCache.instance.getOrCompute(
                "TopPredictionsGenerator",
                new GenerateTopPredictions(this, numberOfWantedResults, currentWords, shouldStartWith, predictionsToExclude));
    }

    /**
     * Builds a suggestion for a predicted word; the type is Correction only when a prefix is given
     * and the word equals it, else Completion. E.g. prefix "the" with word "the" gives Correction,
     * while word "there" gives Completion.
     */
    public DetailedSuggestion createDetailedSuggestion(CharSequence word, int sequenceLength, int frequency, Option shouldStartWith) {
        Value replacementType = shouldStartWith.nonEmpty()
                && (word == null ? shouldStartWith.get() == null : word.equals(shouldStartWith.get()))
                ? ReplacementType$.MODULE$.Correction()
                : ReplacementType$.MODULE$.Completion();
        // Arguments not set here take the DetailedSuggestion companion's constructor defaults,
        // positions 4 to 7, 9 and 10.
        return new DetailedSuggestion(
                word, sequenceLength, frequency, DetailedSuggestion$.MODULE$.$lessinit$greater$default$4(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$5(), DetailedSuggestion$.MODULE$.$lessinit$greater$default$6(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$7(), replacementType, DetailedSuggestion$.MODULE$.$lessinit$greater$default$9(),
                DetailedSuggestion$.MODULE$.$lessinit$greater$default$10()
        );
    }
}
