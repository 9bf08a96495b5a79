package ginger.wordPrediction.swipe;

import scala.collection.ek;
import scala.df;
import scala.e.g;

/**
 * Returns each job's result unchanged so that flatMap can concatenate them.
 */
public final class JobResultIdentity extends g implements df {
    public final ek apply(final ek x) {
        return x;
    }

    @Override
    public final Object apply(final Object x) {
        return apply((ek) x);
    }

    public JobResultIdentity(final SwipeWordsRecognizer $outer) {
    }
}
