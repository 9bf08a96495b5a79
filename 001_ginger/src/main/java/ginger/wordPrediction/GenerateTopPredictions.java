/*
 * Holds a next-word prediction request that TopPredictionsGenerator.generate runs through the
 * timed cache. It captures the call's arguments and asks the generator's trie for candidates. It
 * then drops excluded words and wraps the rest as detailed suggestions by calling back into
 * createDetailedSuggestion. The trie is asked for extra candidates to make up for those that may
 * be excluded.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.Seq;
import scala.collection.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public final class GenerateTopPredictions extends AbstractFunction0 implements Serializable {
    private final    TopPredictionsGenerator generator;
    private final                        int           numberOfWantedResults;
    private final      Seq currentWords;
    private final               Option shouldStartWith;
    private final                   Set predictionsToExclude;

    public GenerateTopPredictions(TopPredictionsGenerator generator, int numberOfWantedResults, Seq currentWords, Option shouldStartWith, Set predictionsToExclude) {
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
    public final  ArrayBuffer apply() {
        ArrayBuffer results = new ArrayBuffer(numberOfWantedResults);
        // Asks for numberOfWantedResults plus the exclusion count, so that enough candidates
        // remain even if every excluded word shows up; e.g. 3 wanted and 2 excluded requests 5.
        IndexedSeq predictions = generator.trie.predictNextWords(currentWords, numberOfWantedResults + predictionsToExclude.size(), shouldStartWith);
        // Stops at whichever comes first: the candidates run out or the wanted count is reached,
        // so fewer results come back when the trie has too few.
        for (int index = 0; index < predictions.length() && results.length() < numberOfWantedResults; ++index) {
            /// Is WordWithFrequency needed? Or index is enough
            WordWithFrequency prediction = (WordWithFrequency) predictions.apply(index);
            if (predictionsToExclude.contains(prediction.word())) {
                BoxedUnit u = BoxedUnit.UNIT;
            } else {
                // Sequence length is the number of context words plus the predicted one;
                // shouldStartWith decides Correction versus Completion.
                results.$plus$eq(generator.createDetailedSuggestion(
                        prediction.word(),
                        currentWords.size() + 1,
                        prediction.frequency(),
                        shouldStartWith));
            }
        }

        return results;
    }
}
