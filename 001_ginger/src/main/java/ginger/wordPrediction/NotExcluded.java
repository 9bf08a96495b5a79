/*
 * Predicate that keeps a WordWithFrequency only when its word is not in the given exclusion set.
 * UnigramsCompletionsGenerator uses it when filtering precomputed top words.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.collection.mutable.Set;
import scala.Serializable;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NotExcluded extends AbstractFunction1 implements Serializable {
    private final Set resultsToExclude;

    public NotExcluded(UnigramsCompletionsGenerator generator, Set resultsToExclude) {
        this.resultsToExclude = resultsToExclude;
    }

    @Override
    public final Object apply(Object o) {
        // Boxed form for Scala collection calls; it casts the element, so any other type fails
        // with ClassCastException.
        return BoxesRunTime.boxToBoolean(apply((WordWithFrequency) o));
    }

    public final boolean apply(WordWithFrequency candidate) {
        return !resultsToExclude.contains(candidate.word());
    }
}
