/*
 * Completes the last typed word, backing off from the longest context to shorter ones. generate
 * hands a closure to TimedCache, and the closure calls getRecursive. Each round of getRecursive
 * builds an n-gram from the remaining context plus the earlier typed words, then asks the
 * top-predictions generator for completions of the last word. It shrinks the result budget by the
 * number returned, records their texts so later rounds skip them, and drops the oldest context
 * word. Only a single word with no context left falls back to vocabulary completions.
 */
package ginger.wordPrediction;

import ginger.text.TimedCache;
import ginger.wordPrediction.interfaces.PredictionContext;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.Set;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.Seq;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.Some;

public class CompletionDetailedSuggestionGenerator implements ICompletionDetailedSuggestionGenerator {

    private final ITopPredictionsGenerator topPredictionsGenerator;
    /**
     * Public so the generate closure can read it when trimming the context.
     */
    public final int ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$largestNgramLength;
    private final IFromVocabularyCompletionsGenerator fromVocabularyCompletionsGenerator;

    public CompletionDetailedSuggestionGenerator(ITopPredictionsGenerator topPredictionsGenerator, int largestNgramLength, IFromVocabularyCompletionsGenerator fromVocabularyCompletionsGenerator) {
        this.topPredictionsGenerator = topPredictionsGenerator;
        this.ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$largestNgramLength = largestNgramLength;
        this.fromVocabularyCompletionsGenerator = fromVocabularyCompletionsGenerator;
        ICompletionDetailedSuggestionGenerator$class.$init$(this);
    }

    /**
     * Copies all of left, then at most maxRightElements from the front of right. Example: left
     * [a,b], right [c,d,e], max 2 gives [a,b,c,d].
     */
    private String[] efficientlyConcatArrays(Seq left, Seq right, int maxRightElements) {
        int sliceLen = Math.min(right.length(), maxRightElements);
        String[] result = new String[left.length() + sliceLen];

        left.copyToArray(result);
        right.copyToArray(result, left.length(), sliceLen);

        return result;
    }


    @Override
    public IndexedSeq generate(IndexedSeq originalWordsToBeCompleted, List predictiveContext, int maxNumOfResults, PredictionContext predictionContext) {
        // The key given to TimedCache is the same constant on every call; the arguments reach only
        // the closure.
        return (IndexedSeq) TimedCache.instance.getOrCompute(
                "CompletionsGenerator",
                new CompletionDetailedSuggestionGenerator$$anonfun$generate$1(this, originalWordsToBeCompleted, predictiveContext, maxNumOfResults)
        );
    }

    @Override
    public PredictionContext generate$default$4() {
        return PredictionContext.Default;
    }

    public IndexedSeq ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive(IndexedSeq originalWordsToBeCompleted, Seq predictiveContext, int maxResults, ArrayBuffer accumulatorResults, Set processedNgrams) {
        // A loop rather than recursion: predictiveContext and maxResults are reassigned and the
        // loop repeats instead of calling itself.
        while (true) {
            String wordToBeCompleted = (String) originalWordsToBeCompleted.last();
            // Base case: no context and one word. Vocabulary completions are appended, with
            // processedNgrams passed so that texts already found can be skipped.
            if (predictiveContext.isEmpty() && originalWordsToBeCompleted.length() == 1) {
                //base return case
                accumulatorResults.$plus$plus$eq(this.fromVocabularyCompletionsGenerator.generate(wordToBeCompleted, maxResults, processedNgrams));

                return accumulatorResults;
            } else {

                // Passing size minus 1 leaves out the word being completed. Example: context
                // [I,want] with words [new,yo] gives [I,want,new].
                String[] ngram = this.efficientlyConcatArrays(predictiveContext, originalWordsToBeCompleted, originalWordsToBeCompleted.size() - 1);
                IndexedSeq currentCompletions = this.topPredictionsGenerator.generate(maxResults, Predef$.MODULE$.wrapRefArray((Object[]) ngram), new Some(wordToBeCompleted), processedNgrams);

                // Example: 5 requested and 3 returned leaves 2 for the next, shorter-context
                // round.
                maxResults -= currentCompletions.length() ;
                accumulatorResults.$plus$plus$eq(currentCompletions);
                // Empty context reaching here means several words remain, so a single
                // top-predictions query is made and there is no vocabulary fallback.
                if (predictiveContext.isEmpty())
                    return accumulatorResults;
                else {
                    processedNgrams.$plus$plus$eq((TraversableOnce) currentCompletions.view().map(new CompletionDetailedSuggestionGenerator$$anonfun$ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive$1(this), SeqView$.MODULE$.canBuildFrom()));
                    // Drops the oldest context word, so [I,want] becomes [want] and then empty.
                    // For a single word that leads to the base case.
                    predictiveContext = (Seq) predictiveContext.tail();
                    continue;
                }

            }
        }
    }

}
