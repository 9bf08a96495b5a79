/*
 * Turns the trie's next-word predictions into DetailedSuggestion values. It asks for enough
 * candidates to cover the exclusions, keeps them in trie order while skipping excluded words, and
 * stops once the wanted count is reached. Each kept word scores one more than the number of
 * context words, and it is typed as a Correction or a Completion depending on the required prefix.
 * The work is passed as a function, under the label TopPredictionsGenerator, to x.a.a, and its
 * result is returned as the IndexedSeq.
 */
package ginger.wordPrediction;

import ginger.b.x;
import ginger.wordPrediction.spelling.ReplacementType$;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Option;
import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.Seq;
import scala.collection.Set;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.Enumeration.Value;

public class TopPredictionsGenerator implements ITopPredictionsGenerator {
    public final ITrie ginger$wordPrediction$TopPredictionsGenerator$$trie;

    public TopPredictionsGenerator(ITrie trie) {
        this.ginger$wordPrediction$TopPredictionsGenerator$$trie = trie;
    }

    @Override
    public IndexedSeq generate(final int numberOfWantedResults, final Seq currentWords, final Option shouldStartWith, final Set predictionsToExclude ) {
        return (IndexedSeq)x.a.a("TopPredictionsGenerator", new AbstractFunction0() {
            public final ArrayBuffer apply() {

                ArrayBuffer result = new ArrayBuffer(numberOfWantedResults);
                // over-fetch so that excluded predictions can be skipped
                IndexedSeq predictions = ginger$wordPrediction$TopPredictionsGenerator$$trie.predictNextWords(currentWords, numberOfWantedResults + predictionsToExclude.size(), shouldStartWith);
                int predictionsLength = predictions.length();
                // Stops when the trie's list runs out or the result is full, so fewer than wanted
                // come back if the trie returns too few. Example: wanting 3 with {the, a}
                // excluded, the trie is asked for 5; if it returns the, in, a, on, at, the result
                // is in, on, at.
                for (int i = 0; i < predictionsLength && result.length() < numberOfWantedResults; ++i) {
                    WordWithFrequency wordWithFrequency = (WordWithFrequency) predictions.apply(i);
                    if (predictionsToExclude.contains(wordWithFrequency.word())) {
                        BoxedUnit res = BoxedUnit.UNIT;
                    } else {
                        // The score is the context length plus one, so two current words give
                        // every suggestion a score of 3.
                        result.$plus$eq(ginger$wordPrediction$TopPredictionsGenerator$$createDetailedSuggestion(wordWithFrequency.word(), currentWords.size() + 1, wordWithFrequency.frequency(), shouldStartWith));
                    }
                }

                return result;
            }
        });
    }


    /**
     * The type is Correction only when the text equals the required prefix exactly. With prefix
     * hel, the word hel is a Correction and hello a Completion; with no prefix every word is a
     * Completion. The other flags take the DetailedSuggestion defaults, with replacementType in
     * the eighth position.
     */
    public DetailedSuggestion ginger$wordPrediction$TopPredictionsGenerator$$createDetailedSuggestion(CharSequence text, int score, int frequency, Option shouldStartWith) {
        Value replacementType;
        if (shouldStartWith.nonEmpty()) {
            Object shouldStartWithText = shouldStartWith.get();
            if (text == null ? shouldStartWithText == null : text.equals(shouldStartWithText)) {
                replacementType = ReplacementType$.MODULE$.Correction();
            } else {
                replacementType = ReplacementType$.MODULE$.Completion();
            }
        } else {
            replacementType = ReplacementType$.MODULE$.Completion();
        }

        boolean default4 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$4();
        boolean default5 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$5();
        boolean default6 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$6();
        boolean default7 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$7();
        boolean default9 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$9();
        boolean default10 = DetailedSuggestion$.MODULE$.$lessinit$greater$default$10();
        return new DetailedSuggestion(text, score, frequency, default4, default5, default6, default7, replacementType, default9, default10);
    }
}
