package ginger.wordPrediction;

import ginger.text.TimedCache;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.cc;
import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.d.eu;
import scala.collection.d.f;
import scala.collection.ek;
import scala.collection.ew;
import scala.collection.ig;
import scala.dg;

/**
 * Builds completions for a partially typed word, backing off from the longest context ngram to
 * shorter ones and finally to plain vocabulary lookup.
 */
public class CompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator {

    private final ITopPredictionsGenerator topPredictionsGenerator;
    public final int ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$largestNgramLength;
    private final IFromVocabularyCompletionsGenerator fromVocabularyCompletionsGenerator;

    public CompletionDetailedSuggestionGenerator(ITopPredictionsGenerator topPredictionsGenerator, int largestNgramLength, IFromVocabularyCompletionsGenerator fromVocabularyCompletionsGenerator) {
        this.topPredictionsGenerator = topPredictionsGenerator;
        this.ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$largestNgramLength = largestNgramLength;
        this.fromVocabularyCompletionsGenerator = fromVocabularyCompletionsGenerator;
        ICompletionDetailedSuggestionGenerator$class.$init$(this);
    }

    /**
     * Copies all of left plus at most maxRightElements of right into one array. For example left
     * [a,b], right [c,d,e], max 2 gives [a,b,c,d].
     */
    private String[] efficientlyConcatArrays(ek left, ek right, int maxRightElements) {
        int sliceLen = Math.min(right.length(), maxRightElements);
        String[] result = new String[left.length() + sliceLen];

        left.copyToArray(result);
        right.copyToArray(result, left.length(), sliceLen);

        return result;
    }


    @Override
    public ap generate(ap originalWordsToBeCompleted, ao predictiveContext, int maxNumOfResults, PredictionContext predictionContext) {
        // The whole computation runs through the shared timed cache under one fixed name.
        return (ap) TimedCache.instance.getOrCompute(
                "CompletionsGenerator",
                new CompletionDetailedSuggestionGenerator$$anonfun$generate$1(this, originalWordsToBeCompleted, predictiveContext, maxNumOfResults)
        );
    }

    @Override
    public PredictionContext generate$default$4() {
        return PredictionContext.Default;
    }

    /**
     * Each pass queries with the full context plus all but the last word to be completed, then
     * drops the first context token and repeats, so longer ngrams are tried first.
     */
    public ap ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive(ap originalWordsToBeCompleted, ek predictiveContext, int maxResults, f accumulatorResults, eu processedNgrams) {
        while (true) {
            String wordToBeCompleted = (String) originalWordsToBeCompleted.last();
            // Only a single word with no context left reaches the vocabulary fallback; with
            // several words and empty context the loop stops after one ngram query.
            if (predictiveContext.isEmpty() && originalWordsToBeCompleted.length() == 1) {
                //base return case
                accumulatorResults.c(this.fromVocabularyCompletionsGenerator.generate(wordToBeCompleted, maxResults, processedNgrams));

                return accumulatorResults;
            } else {

                String[] ngram = this.efficientlyConcatArrays(predictiveContext, originalWordsToBeCompleted, originalWordsToBeCompleted.size() - 1);
                ap currentCompletions = this.topPredictionsGenerator.generate(maxResults, cc.a.a((Object[]) ngram), new dg(wordToBeCompleted), processedNgrams);

                // The budget shrinks by what each level found, so later levels only fill the
                // remaining slots; it can reach zero but the loop still continues.
                maxResults -= currentCompletions.length() ;
                accumulatorResults.c(currentCompletions);
                if (predictiveContext.isEmpty())
                    return accumulatorResults;
                else {
                    // Texts already returned are recorded so shorter contexts and the vocabulary
                    // fallback skip duplicates.
                    processedNgrams.a((ig) currentCompletions.j_().map(new CompletionDetailedSuggestionGenerator$$anonfun$ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive$1(this), ew.a.a()));
                    predictiveContext = (ek) predictiveContext.tail();
                    continue;
                }

            }
        }
    }

}
