package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.bw;
import scala.collection.ap;
import scala.collection.d.f;
import scala.collection.ek;
import scala.collection.gq;
import scala.df;
import scala.e.a_2;
import scala.e.t;

/**
 * Computes the top predictions for one generate call, skipping excluded words.
 */
public final class GenerateTopPredictions extends a_2 implements df {
    private final    TopPredictionsGenerator generator;
    private final                        int           numberOfWantedResults;
    private final      ek currentWords;
    private final               bw shouldStartWith;
    private final                   gq predictionsToExclude;

    public GenerateTopPredictions(TopPredictionsGenerator generator, int numberOfWantedResults, ek currentWords, bw shouldStartWith, gq predictionsToExclude) {
        if (generator == null) {
            throw new NullPointerException();
        }
        this.generator = generator;
        this.numberOfWantedResults = numberOfWantedResults;
        this.currentWords = currentWords;
        this.shouldStartWith = shouldStartWith;
        this.predictionsToExclude = predictionsToExclude;
    }

    @Override
    public final  f apply() {
        f results = new f(numberOfWantedResults);
        // Asks the trie for extra candidates, one per excluded word, so exclusions can still leave
        // enough results. Example: 3 wanted, 2 excluded gives 5 requested.
        ap predictions = generator.trie.predictNextWords(currentWords, numberOfWantedResults + predictionsToExclude.size(), shouldStartWith);
        // Stops as soon as the wanted count is reached, even if candidates remain.
        for (int index = 0; index < predictions.length() && results.length() < numberOfWantedResults; ++index) {
            /// Is WordWithFrequency needed? Or index is enough
            WordWithFrequency res = (WordWithFrequency) predictions.f(index);
            if (predictionsToExclude.e(res.word())) {
                // Excluded words are dropped without adding anything.
                t u = t.a;
            } else {
                results.d(generator.createDetailedSuggestion(
                        res.word(),
                        currentWords.size() + 1,
                        res.frequency(),
                        shouldStartWith));
            }
        }

        return results;
    }
}
