/*
 * Turns the trie's next-word predictions for a context into DetailedSuggestion objects, dropping
 * excluded words and timing the work under the "TopPredictionsGenerator" label. generate asks the
 * trie for extra candidates to make up for exclusions. It then builds each kept suggestion through
 * createDetailedSuggestion, which marks it a Correction or a Completion by comparing it with
 * shouldStartWith.
 */
package ginger.wordPrediction;

import ginger.support.PerfTimer;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.Seq;
import scala.collection.gp;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.Enumeration.Value;

public class TopPredictionsGenerator implements ITopPredictionsGenerator {

    public final ITrie trie;

    public TopPredictionsGenerator(ITrie argTrie) {
        trie = argTrie;
    }

    @Override
    public IndexedSeq generate(final int numberOfWantedResults, final Seq currentWords, final Option shouldStartWith, final gp predictionsToExclude) {
        return (IndexedSeq)PerfTimer.instance.timed("TopPredictionsGenerator", new AbstractFunction0() {
            public final ArrayBuffer apply() {
                ArrayBuffer suggestions = new ArrayBuffer(numberOfWantedResults);
                // Over-fetches by the exclusion count so excluded hits can be dropped and still
                // leave enough: wanting 3 with 2 exclusions requests 5.
                IndexedSeq predictions = trie.predictNextWords(currentWords, numberOfWantedResults + predictionsToExclude.size(), shouldStartWith);
                // Stops as soon as numberOfWantedResults suggestions are kept or the predictions
                // run out, so the result may be shorter than asked.
                for (int i = 0; i < predictions.length() && suggestions.length() < numberOfWantedResults; i++) {
                    WordWithFrequency wordWithFrequency = (WordWithFrequency) predictions.apply(i);
                    if (predictionsToExclude.e(wordWithFrequency.word())) {
                        BoxedUnit unit = BoxedUnit.UNIT;
                    } else {
                        // The n-gram order counts the context plus the predicted word, so two
                        // current words give order 3.
                        suggestions.$plus$eq(createDetailedSuggestion(wordWithFrequency.word(), currentWords.size() + 1, wordWithFrequency.frequency(), shouldStartWith));
                    }
                }
                return suggestions;
            }
        });
    }

    public DetailedSuggestion createDetailedSuggestion(CharSequence word, int ngramOrder, int frequency, Option shouldStartWith) {
        Value replacementType;
        if (shouldStartWith.nonEmpty()) {
            Object startsWithValue = shouldStartWith.get();
            // A prediction equal to the required start is tagged Correction; any other word, or no
            // shouldStartWith at all, is a Completion.
            if (word == null ? startsWithValue == null : word.equals(startsWithValue)) {
                replacementType = ReplacementType$.MODULE$.Correction();
            } else {
                replacementType = ReplacementType$.MODULE$.Completion();
            }
        } else {
            replacementType = ReplacementType$.MODULE$.Completion();
        }
        // Only the first three arguments and the replacement type vary; positions 4 to 7 and 9
        // take the defaults DetailedSuggestion$ supplies.
        boolean defaultArg4 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$4();
        boolean defaultArg5 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$5();
        boolean defaultArg6 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$6();
        boolean defaultArg7 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$7();
        boolean defaultArg9 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$9();
        return new DetailedSuggestion(word, ngramOrder, frequency, defaultArg4, defaultArg5, defaultArg6, defaultArg7, replacementType, defaultArg9);
    }
}
