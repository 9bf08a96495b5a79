package ginger.wordPrediction;

import ginger.support.PerfTimer;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.bw;
import scala.collection.ap;
import scala.collection.d.f;
import scala.collection.ek;
import scala.collection.gp;
import scala.e.a_2;
import scala.e.t;
import scala.o;

/**
 * Predicts the next word from the preceding words, leaving out excluded predictions.
 */
public class TopPredictionsGenerator implements ITopPredictionsGenerator {

    public final ITrie trie;

    public TopPredictionsGenerator(ITrie argTrie) {
        trie = argTrie;
    }

    @Override
    public ap generate(final int numberOfWantedResults, final ek currentWords, final bw shouldStartWith, final gp predictionsToExclude) {
        return (ap)PerfTimer.instance.timed("TopPredictionsGenerator", new a_2() {
            public final f apply() {
                f suggestions = new f(numberOfWantedResults);
                // Asks the trie for extra candidates, one per excluded word, so that after
                // filtering the wanted count can still be reached, e.g. 3 wanted and 2 excluded
                // requests 5.
                ap predictions = trie.predictNextWords(currentWords, numberOfWantedResults + predictionsToExclude.size(), shouldStartWith);
                // Stops once enough suggestions are gathered even if candidates remain.
                for (int i = 0; i < predictions.length() && suggestions.length() < numberOfWantedResults; i++) {
                    WordWithFrequency wordWithFrequency = (WordWithFrequency) predictions.f(i);
                    if (predictionsToExclude.e(wordWithFrequency.word())) {
                        t unit = t.a;
                    } else {
                        // The n-gram order is the number of context words plus the predicted word,
                        // e.g. two words of context give 3.
                        suggestions.d(createDetailedSuggestion(wordWithFrequency.word(), currentWords.size() + 1, wordWithFrequency.frequency(), shouldStartWith));
                    }
                }
                return suggestions;
            }
        });
    }

    public DetailedSuggestion createDetailedSuggestion(CharSequence word, int ngramOrder, int frequency, bw shouldStartWith) {
        o replacementType;
        // A prediction equal to the required starting text counts as a correction; any other word,
        // or no required text, counts as a completion.
        if (shouldStartWith.d()) {
            Object startsWithValue = shouldStartWith.c();
            if (word == null ? startsWithValue == null : word.equals(startsWithValue)) {
                replacementType = ReplacementType$.MODULE$.Correction();
            } else {
                replacementType = ReplacementType$.MODULE$.Completion();
            }
        } else {
            replacementType = ReplacementType$.MODULE$.Completion();
        }
        boolean defaultArg4 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$4();
        boolean defaultArg5 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$5();
        boolean defaultArg6 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$6();
        boolean defaultArg7 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$7();
        boolean defaultArg9 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$9();
        return new DetailedSuggestion(word, ngramOrder, frequency, defaultArg4, defaultArg5, defaultArg6, defaultArg7, replacementType, defaultArg9);
    }
}
