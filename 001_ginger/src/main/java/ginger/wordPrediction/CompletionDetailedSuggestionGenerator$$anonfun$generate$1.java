/*
 * Deferred body of CompletionDetailedSuggestionGenerator.generate, run when TimedCache calls it.
 * It trims the context to fit the largest n-gram, then starts getRecursive with an empty
 * accumulator and an empty set of processed texts.
 */
package ginger.wordPrediction;

import java.util.HashSet;

import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.JavaConversions$;
import scala.Serializable;
import scala.runtime.AbstractFunction0;

public final class CompletionDetailedSuggestionGenerator$$anonfun$generate$1 extends AbstractFunction0 implements Serializable {
    private final CompletionDetailedSuggestionGenerator $outer;
    private final IndexedSeq wordsToComplete$2;
    private final List context$2;
    private final int numOfResults$2;

    @Override
    public final IndexedSeq apply() {
        ArrayBuffer accumulator;
        List newContext;
        // One word to complete keeps the full context. Several words keep only the last
        // largestNgramLength minus word-count context words. Example: largest 4 with 2 words keeps
        // 2 context words.
        if (this.wordsToComplete$2.size() == 1) {
            newContext = this.context$2;
        } else {
            newContext = this.context$2.takeRight(this.$outer.ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$largestNgramLength - this.wordsToComplete$2.size());
        }
        IndexedSeq toBeCompleted = this.wordsToComplete$2;
        // The argument sets only the initial capacity; the buffer starts empty.
        accumulator = new ArrayBuffer(this.numOfResults$2);
        // The java HashSet is wrapped as a mutable Scala set, so texts that getRecursive adds to
        // it land in that one HashSet.
        return this.$outer.ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive(toBeCompleted, newContext,  numOfResults$2
                ,  accumulator, JavaConversions$.MODULE$.asScalaSet(new HashSet(this.numOfResults$2)));
    }

    public CompletionDetailedSuggestionGenerator$$anonfun$generate$1(CompletionDetailedSuggestionGenerator $outer, IndexedSeq wordsToComplete$2, List context$2, int numOfResults$2) {
        super();
        this.$outer = $outer;
        this.wordsToComplete$2 = wordsToComplete$2;
        this.context$2 = context$2;
        this.numOfResults$2 = numOfResults$2;
    }
}
