/*
 * Orders WordWithFrequency values by frequency alone, in ascending order, for the lazily built
 * instance that TopCompletionsGenerator uses for its topWords collection. The comparison itself
 * lives in compare, and the other Ordering methods forward to static helpers.
 */
package ginger.wordPrediction;

import ginger.wordPrediction.storage.byteBuffers.WordWithFrequency;

import scala.Function1;
import scala.math.Ordering;
import scala.math.Ordering.Double$;
import scala.c.av;

public class WordWithFrequencyOrdering implements Ordering {

    private final TopCompletionsGenerator outer;

    public WordWithFrequencyOrdering(TopCompletionsGenerator outer) {
        // throw null raises a NullPointerException, so an ordering cannot exist without its
        // generator.
        if (outer == null) {
            throw null;
        }
        else {
            this.outer = outer;
            av.a(this);
            Double$.b(this);
        }
    }

    public int compare(WordWithFrequency x, WordWithFrequency y) {
        // The words themselves are ignored: x=7 and y=3 gives 1, x=3 and y=7 gives -1, and equal
        // frequencies give 0 even for different words.
        return x.frequency() != y.frequency() ? (x.frequency() > y.frequency() ? 1 : -1) : 0;
    }

    @Override
    public int compare(Object x, Object y) {
        return compare((WordWithFrequency) x, (WordWithFrequency) y);
    }

    @Override
    public boolean gt(Object x, Object y) {
        return Double$.d(this, x, y);
    }

    @Override
    public boolean gteq(Object x, Object y) {
        return Double$.b(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return Double$.c(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return Double$.a(this, x, y);
    }

    @Override
    public Object max(Object x, Object y) {
        return Double$.e(this, x, y);
    }

    @Override
    public Ordering on(Function1 f) {
        return Double$.a(this, f);
    }

    @Override
    public Ordering reverse() {
        return Double$.a(this);
    }
}
