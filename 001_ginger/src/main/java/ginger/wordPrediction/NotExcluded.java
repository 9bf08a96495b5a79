package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.collection.d.eu;
import scala.df;
import scala.e.g;
import scala.e.u;

/**
 * Filter that keeps candidates whose word is not in the exclusion set.
 */
public final class NotExcluded extends g implements df {
    private final eu resultsToExclude;

    /**
     * The generator argument is not stored.
     */
    public NotExcluded(UnigramsCompletionsGenerator generator, eu resultsToExclude) {
        this.resultsToExclude = resultsToExclude;
    }

    @Override
    public final Object apply(Object o) {
        return u.a(apply((WordWithFrequency) o));
    }

    public final boolean apply(WordWithFrequency candidate) {
        return !resultsToExclude.e(candidate.word());
    }
}
