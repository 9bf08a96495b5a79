package ginger.wordPrediction;

import java.util.HashSet;

import scala.collection.ap;
import scala.collection.c.ao;
import scala.collection.d.f;
import scala.collection.dj;
import scala.df;
import scala.e.a_2;

/**
 * Deferred computation handed to the timed cache; builds the starting context and empty
 * accumulators for the completion loop.
 */
public final class CompletionDetailedSuggestionGenerator$$anonfun$generate$1 extends a_2 implements df {
    private final CompletionDetailedSuggestionGenerator $outer;
    private final ap wordsToComplete$2;
    private final ao context$2;
    private final int numOfResults$2;

    @Override
    public final ap apply() {
        ap result;
        f accumulator;
        ao newContext;
        // For multi-word completion the context is cut to largest ngram length minus the word
        // count, so context plus completed words fit one ngram. For example length 4 with 2 words
        // keeps 2 context tokens.
        if (this.wordsToComplete$2.size() == 1) {
            newContext = this.context$2;
        } else {
            newContext = (ao)this.context$2.j(this.$outer.ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$largestNgramLength - this.wordsToComplete$2.size());
        }
        ap toBeCompleted = this.wordsToComplete$2;
        accumulator = new f(this.numOfResults$2);
        result =  this.$outer.ginger$wordPrediction$CompletionDetailedSuggestionGenerator$$getRecursive(toBeCompleted, newContext,  numOfResults$2
                ,  accumulator, dj.a.a(new HashSet(this.numOfResults$2)));

        return result;
    }

    public CompletionDetailedSuggestionGenerator$$anonfun$generate$1(CompletionDetailedSuggestionGenerator $outer, ap wordsToComplete$2, ao context$2, int numOfResults$2) {
        super();
        this.$outer = $outer;
        this.wordsToComplete$2 = wordsToComplete$2;
        this.context$2 = context$2;
        this.numOfResults$2 = numOfResults$2;
    }
}
